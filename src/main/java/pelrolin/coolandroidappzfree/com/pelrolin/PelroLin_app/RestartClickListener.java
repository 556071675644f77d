package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    RestartClickListener(Activity_Juego activity_juego){
        activity = activity_juego;
    }

    @Override
    public void onClick(View v) {
        activity.pauseTimer();
    }
}
