/*
 * Click handler that pauses the single-player game timer through the activity, with no transition
 * check.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PauseTimerClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    PauseTimerClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
        activity.pauseTimer();
    }
}
