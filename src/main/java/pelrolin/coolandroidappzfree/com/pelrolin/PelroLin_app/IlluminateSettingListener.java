/*
 * Saves the piece highlight choice from the toogle_iluminar toggle when the dialog button is
 * pressed. The iluminar_ficha preference and GameConfig.highlightPieceEnabled are kept equal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import com.coolandroidappzfree.unblockme.R;

class IlluminateSettingListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    IlluminateSettingListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // Each branch writes the same flag to preferences and to GameConfig, so the running game
        // follows the toggle without a preference reload.
        if (((ToggleButton) this.view.findViewById(R.id.toogle_iluminar)).isChecked()) {
            e.putBoolean("iluminar_ficha_preference", true);
            GameConfig.getInstance().highlightPieceEnabled = true;
        } else {
            e.putBoolean("iluminar_ficha_preference", false);
            GameConfig.getInstance().highlightPieceEnabled = false;
        }
        e.commit();
    }
}
