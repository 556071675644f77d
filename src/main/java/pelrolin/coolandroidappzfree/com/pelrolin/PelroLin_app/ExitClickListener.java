/*
 * Leaves the single-player game screen, and ignores taps during a board transition.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    ExitClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
	if(activity.boardView.isTransitioning())
            return;

        // Daily and arcade runs skip the save, so only regular level play stores progress before
        // finishing.
        if(!GameConfig.getInstance().dailyMode && !GameConfig.getInstance().arcadeMode){
            // Grabamos nuestro progreso antes de salir
            activity.saveProgress();
        }
        activity.finish();
    }
};
