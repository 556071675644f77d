package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class HintClickListener2 implements View.OnClickListener {
    Activity_Juego game;

    HintClickListener2(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(View view) {
        if (!this.game.boardView.isTransitioning() && Activity_Juego.timerRunning && this.game.levelLoaded){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
            boolean primeraVezLogrosSociales = preferences.getBoolean("primera_vez_pista",true);
            if(primeraVezLogrosSociales)
            {
                this.game.createModesDialog().show();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("primera_vez_pista", false);
                editor.commit();
            }else
            {
                this.game.levelLoaded = false;
                this.game.penaltyMillis = System.currentTimeMillis();
                Activity_Juego.gameStats.addRetry();
                this.game.hintOnButton.setVisibility(View.GONE);
                this.game.hintOffButton.setVisibility(View.VISIBLE);
                this.game.showSolverDialog();
                GameConfig.getInstance().soundCrash.play(1.0f);
            }
        }
    }
}
