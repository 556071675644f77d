package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class EnablePremiumTask implements Runnable {
    final EnablePremiumClick parent;

    EnablePremiumTask(EnablePremiumClick parent) {
        this.parent = parent;
    }

    public void run() {
        GameConfig.getInstance().nextTheme(true);
        parent.menu.applyThemeColors();
        parent.menu.markThemeChanged();
    }
}
