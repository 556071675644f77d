/*
 * Shows the G+ share dialog and tries to share to the com.google.android.apps.plus package. A
 * false result dismisses that dialog and shows the error one.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class SharePlusClick implements View.OnClickListener {
    final Activity_Menu menu;

    SharePlusClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.showShareDialog("G+");
        if (!GameConfig.getInstance().shareToPackage("com.google.android.apps.plus")) {
            menu.shareDialog.dismiss();
            menu.showShareDialog("error");
        }
    }
}
