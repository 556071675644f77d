/*
 * Moves the menu to the next theme on click by posting a NextThemeTask through runOnUiThread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class NextThemeClick implements View.OnClickListener {
    final Activity_Menu menu;

    NextThemeClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.runOnUiThread(new NextThemeTask(this));
    }
}
