/*
 * Click handler for a confirm button. It posts a GameConfirmTask to the activity's UI thread, and
 * that task later reads this listener's dialog field to dismiss it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Dialog;
import android.view.View;

class GameConfirmListener implements View.OnClickListener {
    Activity_Juego game;

    Dialog dialog;

    GameConfirmListener(Activity_Juego juego, Dialog mDialog) {
        this.game=juego;
        this.dialog=mDialog;
    }

    @Override
    public void onClick(View view) {
        this.game.runOnUiThread(new GameConfirmTask(this));
    }
}
