/*
 * Resumes the single-player timer, and ignores taps during a board transition.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ResumeTimerClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    ResumeTimerClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
	if(activity.boardView.isTransitioning())
            return;


        // The board view's paused flag is cleared first, so the board leaves its paused state
        // along with the timer.
        if(activity.boardView.paused){
            activity.boardView.paused =false;
        }
        activity.resumeTimer();
    }
};
