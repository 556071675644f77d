/*
 * Saves the door drawing choice from a dialog's toggle button when the dialog button is pressed.
 * The dibujar_puertas preference and GameConfig.drawDoorsEnabled are kept equal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import com.coolandroidappzfree.unblockme.R;

class DoorDrawSettingListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    DoorDrawSettingListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // The toggle read here is toogle_iluminar inside the passed view. Checked stores true in
        // both places, and unchecked stores false in both.
        if (((ToggleButton) this.view.findViewById(R.id.toogle_iluminar)).isChecked()) {
            e.putBoolean("dibujar_puertas_preference", true);
            GameConfig.getInstance().drawDoorsEnabled = true;
        } else {
            e.putBoolean("dibujar_puertas_preference", false);
            GameConfig.getInstance().drawDoorsEnabled = false;
        }
        // commit writes synchronously, so the value is saved by the time onClick returns.
        e.commit();
    }
}
