/*
 * Steps back from the current single-player level, or leaves, after saving progress; taps during a
 * board transition are ignored.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PrevLevelClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    PrevLevelClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
	if(activity.boardView.isTransitioning())
            return;

        activity.saveProgress();

        activity.goBackOrExit();
    }
};
