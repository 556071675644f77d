/*
 * Switches the activity's layout by hiding layout_centro_gui and layout_derecha_gui and showing
 * ll_button_records and rl_layout_social_media. It touches views, so it must run on the UI thread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.LinearLayout;

import com.coolandroidappzfree.unblockme.R;

class ShowRecordsRunnable implements Runnable {
    final Activity_Juego activity;

    ShowRecordsRunnable(Activity_Juego activity) {
        this.activity = activity;
    }

    public void run() {
        ((LinearLayout) this.activity.findViewById(R.id.layout_centro_gui)).setVisibility(View.GONE);
        ((LinearLayout) this.activity.findViewById(R.id.layout_derecha_gui)).setVisibility(View.GONE);
        this.activity.findViewById(R.id.ll_button_records).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.rl_layout_social_media).setVisibility(View.VISIBLE);
    }
}
