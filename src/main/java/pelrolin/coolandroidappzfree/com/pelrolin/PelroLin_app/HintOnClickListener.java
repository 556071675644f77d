/*
 * Click handler for the hint button. It acts only when the board is idle, the timer runs and
 * hintReady is true. The very first press shows the modes dialog and stores primera_vez_pista as
 * false instead of giving a hint, and later presses spend the hint.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class HintOnClickListener implements View.OnClickListener {
    Activity_Juego game;

    HintOnClickListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        if (!this.game.boardView.isTransitioning() && Activity_Juego.timerRunning && this.game.hintReady){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
            // The preference defaults to true, so a fresh install takes the modes-dialog branch
            // once.
            boolean primeraVezPista = preferences.getBoolean("primera_vez_pista",true);
            if(primeraVezPista)
            {
                this.game.createModesDialog().show();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("primera_vez_pista", false);
                editor.commit();
            }else
            {
                // Clearing hintReady makes further presses do nothing until it is set true again.
                // lastHintMillis records when this hint was taken, and the use is then counted in
                // the shared stats.
                this.game.hintReady = false;
                this.game.lastHintMillis = System.currentTimeMillis();
                Activity_Juego.gameStats.addHintUsed();
                this.game.hintOnButton.setVisibility(View.GONE);
                this.game.hintOffButton.setVisibility(View.VISIBLE);
                this.game.showSolverDialog();
                GameConfig.getInstance().soundCrash.play(1.0f);
            }
        }
    }
}
