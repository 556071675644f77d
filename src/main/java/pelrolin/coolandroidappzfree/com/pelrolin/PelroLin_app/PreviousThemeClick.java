/*
 * Moves the menu to the previous theme on click by posting a PreviousThemeTask through
 * runOnUiThread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PreviousThemeClick implements View.OnClickListener {
    final Activity_Menu menu;

    PreviousThemeClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.runOnUiThread(new PreviousThemeTask(this));
    }
}
