package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.LinearLayout;

import com.coolandroidappzfree.unblockme.R;

class ShowRecordsRunnable implements Runnable {
    final Activity_Juego activity;

    ShowRecordsRunnable(Activity_Juego activity) {
        this.activity = activity;
    }

    public void run() {
        ((LinearLayout) this.activity.findViewById(R.id.layout_centro_gui)).setVisibility(8);
        ((LinearLayout) this.activity.findViewById(R.id.layout_derecha_gui)).setVisibility(8);
        this.activity.findViewById(R.id.ll_button_records).setVisibility(0);
        this.activity.findViewById(R.id.rl_layout_social_media).setVisibility(0);
    }
}
