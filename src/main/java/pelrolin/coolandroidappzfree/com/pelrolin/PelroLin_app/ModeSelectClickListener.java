/*
 * Stores the clicked text view on the activity, then posts a ModeChangeRunnable that reads it back
 * to switch the records mode.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.TextView;

class ModeSelectClickListener implements View.OnClickListener {

    final Activity_Records activity;

    ModeSelectClickListener(Activity_Records a){
        activity = a;
    }

    public void onClick(View v){
    activity.clickedModeView = (TextView)(v);
    activity.runOnUiThread(new ModeChangeRunnable(this));
    }
}
