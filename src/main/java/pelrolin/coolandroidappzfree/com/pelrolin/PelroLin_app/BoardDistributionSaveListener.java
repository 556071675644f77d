/*
 * Saves the board distribution chosen with a dialog's radio buttons when the dialog button is
 * pressed. The chosen code is written both to the shared GameConfig and to the default shared
 * preferences.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class BoardDistributionSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    BoardDistributionSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // The indiferente button gives 2 and mismos gives 0. Any other state, including neither of
        // those two being checked, gives 1, and that value is stored under the preference key.
        if (((RadioButton) this.view.findViewById(R.id.rb_indiferente_tableros)).isChecked()) {
            GameConfig.getInstance().multiDistribution = 2;
        } else if (((RadioButton) this.view.findViewById(R.id.rb_mismos_tableros)).isChecked()) {
            GameConfig.getInstance().multiDistribution = 0;
        } else {
            GameConfig.getInstance().multiDistribution = 1;
        }
        e.putInt("mj_distribucion_tableros_preference", GameConfig.getInstance().multiDistribution);
        e.commit();
    }
}
