/*
 * Click handler for the records button, ignored while the board is transitioning. In arcade mode
 * it opens the records dialog unless the alert dialog is already showing. Otherwise it toggles the
 * average panel between visible and gone.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class RecordsToggleListener implements View.OnClickListener {
    Activity_Juego game;

    RecordsToggleListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        if (!this.game.boardView.isTransitioning()) {
            if(GameConfig.getInstance().arcadeMode)
            {
                // This condition reduces to alertDialog being null or not showing, which keeps a
                // second records dialog from stacking over one still on screen.
                if((this.game.alertDialog != null && !this.game.alertDialog.isShowing()) || this.game.alertDialog == null)
                {
                    this.game.showRecordsDialog();
                }
            }else
            {
                if (this.game.averageLayout.getVisibility() == View.VISIBLE) {
                    this.game.averageLayout.setVisibility(View.GONE);
                } else {
                    this.game.averageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
