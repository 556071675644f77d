/*
 * Click handler that hides the game screen's average panel. It acts only while the panel is
 * visible, so extra taps leave it hidden.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class AverageCloseListener implements View.OnClickListener {
    Activity_Juego game;

    AverageCloseListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        if (game.averageLayout.getVisibility() == View.VISIBLE) {
            game.averageLayout.setVisibility(View.GONE);
        }
    }
}
