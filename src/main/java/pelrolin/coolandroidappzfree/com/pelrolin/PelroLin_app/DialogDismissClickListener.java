/*
 * Click listener that closes the specific dialog it was built with, rather than whatever dialog
 * the game currently tracks.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Activity_Juego game;
    final Dialog dialog;

    DialogDismissClickListener(Activity_Juego game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
