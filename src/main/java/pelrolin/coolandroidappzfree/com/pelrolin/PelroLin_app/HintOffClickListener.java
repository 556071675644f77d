/*
 * Click handler for the hint-off button. When the board is not transitioning and the static timer
 * flag is set, it clears solutionFound and swaps the buttons so hint-on shows again.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class HintOffClickListener implements View.OnClickListener {
    Activity_Juego game;

    HintOffClickListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        // Taps made during a board transition or while the timer is stopped are ignored.
        if (!this.game.boardView.isTransitioning() && Activity_Juego.timerRunning) {
            Activity_Juego.solutionFound = false;
            this.game.hintOnButton.setVisibility(View.VISIBLE);
            this.game.hintOffButton.setVisibility(View.GONE);
        }
    }
}
