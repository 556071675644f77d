/*
 * Shows the Whatsapp share dialog and tries to share to the com.whatsapp package. A false result
 * dismisses that dialog and shows the error one.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ShareWhatsappClick implements View.OnClickListener {
    final Activity_Menu menu;

    ShareWhatsappClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.showShareDialog("Whatsapp");
        if (!GameConfig.getInstance().shareToPackage("com.whatsapp")) {
            menu.shareDialog.dismiss();
            menu.showShareDialog("error");
        }
    }
}
