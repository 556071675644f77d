/*
 * Moves on from the current single-player level; taps during a board transition are dropped.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class NextLevelClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    NextLevelClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
	if(activity.boardView.isTransitioning())
            return;

        // Progress is saved before onLevelComplete, so the finished level is stored first.
        activity.saveProgress();
        activity.onLevelComplete();
    }
};
