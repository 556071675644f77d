/*
 * Moves GameConfig one theme back with nextTheme(false), then has the menu apply its theme colors
 * and record that the theme changed.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class PreviousThemeTask implements Runnable {
    final PreviousThemeClick parent;

    PreviousThemeTask(PreviousThemeClick parent) {
        this.parent = parent;
    }

    public void run() {
        GameConfig.getInstance().nextTheme(false);
        parent.menu.applyThemeColors();
        parent.menu.markThemeChanged();
    }
}
