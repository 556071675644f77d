/*
 * Shows the Facebook share dialog, then calls shareOnFacebook. If that returns false, the dialog
 * is dismissed and the error dialog is shown instead.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ShareFacebookClick implements View.OnClickListener {
    final Activity_Menu menu;

    ShareFacebookClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.showShareDialog("Facebook");
        if (!GameConfig.getInstance().shareOnFacebook()) {
            menu.shareDialog.dismiss();
            menu.showShareDialog("error");
        }
    }
}
