/*
 * Closes whichever dialog game.activeDialog refers to at click time, so the target is resolved on
 * click, not at construction.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Activity_Juego game;

    DismissClickListener(Activity_Juego game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        game.activeDialog.dismiss();
    }
}
