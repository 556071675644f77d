/*
 * Click handler that shows the Twitter share dialog and then calls shareScore. If that returns
 * false, it dismisses the dialog and shows the error variant.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class TwitterShareListener implements View.OnClickListener {
    Activity_Juego game;

    TwitterShareListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        this.game.showShareDialog("Twitter");
        if(!GameConfig.getInstance().shareScore()) {
            this.game.activeDialog.dismiss();
            this.game.showShareDialog("error");
        }
    }
}
