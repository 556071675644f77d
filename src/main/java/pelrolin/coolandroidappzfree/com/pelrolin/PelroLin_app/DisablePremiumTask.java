package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class DisablePremiumTask implements Runnable {
    final DisablePremiumClick parent;

    DisablePremiumTask(DisablePremiumClick parent) {
        this.parent = parent;
    }

    public void run() {
        GameConfig.getInstance().nextTheme(false);
        parent.menu.applyThemeColors();
        parent.menu.markThemeChanged();
    }
}
