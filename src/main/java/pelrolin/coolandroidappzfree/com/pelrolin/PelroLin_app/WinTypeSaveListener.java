/*
 * Saves the multiplayer victory type chosen with radio buttons to GameConfig and to the
 * mj_tipo_victoria preference when the dialog button is pressed.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class WinTypeSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    WinTypeSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // clasico gives 0 and time gives 1. If neither is checked, multiWinType keeps its previous
        // value, and that value is still written to preferences.
        if (((RadioButton) this.view.findViewById(R.id.rb_victoria_clasico)).isChecked()) {
            GameConfig.getInstance().multiWinType = 0;
        } else if (((RadioButton) this.view.findViewById(R.id.rb_victoria_time)).isChecked()) {
            GameConfig.getInstance().multiWinType = 1;
        }
        e.putInt("mj_tipo_victoria_preference", GameConfig.getInstance().multiWinType);
        e.commit();
    }
}
