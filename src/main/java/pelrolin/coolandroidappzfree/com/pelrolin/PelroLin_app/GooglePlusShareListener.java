/*
 * Click handler that shows the share dialog for Google+ and then sends the share to that app's
 * package. If shareToPackage returns false, it swaps the dialog for the error variant.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class GooglePlusShareListener implements View.OnClickListener {
    Activity_Juego game;

    GooglePlusShareListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        this.game.showShareDialog("G+");
        if(!GameConfig.getInstance().shareToPackage("com.google.android.apps.plus")) {
            this.game.activeDialog.dismiss();
            this.game.showShareDialog("error");
        }
    }
}
