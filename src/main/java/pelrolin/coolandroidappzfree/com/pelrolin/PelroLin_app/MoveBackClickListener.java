package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class MoveBackClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    MoveBackClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
	if(activity.gameBoard.isBusy())
            return;


        if(activity.gameBoard.paused){
            activity.gameBoard.paused =false;
        }
        activity.resumeTimer();
    }
};
