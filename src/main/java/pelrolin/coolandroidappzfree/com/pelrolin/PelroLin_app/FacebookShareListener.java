/*
 * Click handler that first shows the share dialog for Facebook. If shareOnFacebook reports
 * failure, it dismisses that dialog and shows the error variant instead.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {
    Activity_Juego game;

    FacebookShareListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        this.game.showShareDialog("Facebook");
        if(!GameConfig.getInstance().shareOnFacebook()) {
            this.game.activeDialog.dismiss();
            this.game.showShareDialog("error");
        }
    }
}
