package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    ShuffleClickListener(Activity_Juego activity_juego){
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
