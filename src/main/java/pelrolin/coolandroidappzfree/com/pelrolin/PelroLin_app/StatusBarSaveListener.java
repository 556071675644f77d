/*
 * Saves whether the status bar is shown, based on the dialog's radio buttons, to preferences and
 * GameConfig. It then has the activity reapply its window flags.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class StatusBarSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    StatusBarSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // Only rb_status_bar_activado is tested, so any other state, including no selection,
        // stores false.
        if (((RadioButton) this.view.findViewById(R.id.rb_status_bar_activado)).isChecked()) {
            e.putBoolean("status_bar_preference", true);
            GameConfig.getInstance().statusBarEnabled = true;
        } else {
            e.putBoolean("status_bar_preference", false);
            GameConfig.getInstance().statusBarEnabled = false;
        }
        e.commit();
        // This comes after the commit and the GameConfig update, so the window flags follow the
        // new setting.
        this.activity.applyWindowFlags();
    }
}
