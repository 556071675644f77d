/*
 * Moves GameConfig one theme forward with nextTheme(true), then has the menu apply its theme
 * colors and record that the theme changed.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class NextThemeTask implements Runnable {
    final NextThemeClick parent;

    NextThemeTask(NextThemeClick parent) {
        this.parent = parent;
    }

    public void run() {
        GameConfig.getInstance().nextTheme(true);
        parent.menu.applyThemeColors();
        parent.menu.markThemeChanged();
    }
}
