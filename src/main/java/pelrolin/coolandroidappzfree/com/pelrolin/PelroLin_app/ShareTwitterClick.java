/*
 * Shows the Twitter share dialog, then calls shareScore. If that returns false, the open dialog is
 * dismissed and the error dialog is shown instead.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ShareTwitterClick implements View.OnClickListener {
    final Activity_Menu menu;

    ShareTwitterClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.showShareDialog("Twitter");
        if (!GameConfig.getInstance().shareScore()) {
            menu.shareDialog.dismiss();
            menu.showShareDialog("error");
        }
    }
}
