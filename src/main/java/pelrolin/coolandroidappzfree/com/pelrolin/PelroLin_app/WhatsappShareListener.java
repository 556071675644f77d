/*
 * Click handler that shows the WhatsApp share dialog and sends the share to that app's package. If
 * shareToPackage fails, it replaces the dialog with the error variant.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class WhatsappShareListener implements View.OnClickListener {
    Activity_Juego game;

    WhatsappShareListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        this.game.showShareDialog("Whatsapp");
        if(!GameConfig.getInstance().shareToPackage("com.whatsapp")) {
            this.game.activeDialog.dismiss();
            this.game.showShareDialog("error");
        }
    }
}
