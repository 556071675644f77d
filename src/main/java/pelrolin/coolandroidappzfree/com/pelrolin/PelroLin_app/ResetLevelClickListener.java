/*
 * Give-up button handler for the level in play. It is ignored while the game stats are flagged;
 * otherwise it pauses the timer, hides the average panel, then asks for confirmation or gives up
 * at once.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class ResetLevelClickListener implements View.OnClickListener{

    final Activity_Juego activity;

    ResetLevelClickListener(Activity_Juego a){
        activity = a;
    }

    public void onClick(View v){
        if(!Activity_Juego.gameStats.isFlagged()){
            activity.pauseTimer();
            if(activity.averageLayout.getVisibility() == View.VISIBLE){
                activity.averageLayout.setVisibility(View.GONE);
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
            // "ask_again" defaults to true, so the confirmation dialog is shown unless the
            // preference was stored as false.
            if(prefs.getBoolean("ask_again",true)){
                activity.createSureDialog().show();
            }else{
                activity.giveUpLevel();
            }
        }
    }
}
