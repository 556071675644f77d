/*
 * Confirm handler for the multiplayer settings dialog. It reads the dialog's fields into the
 * shared game config and writes the same values to the default shared preferences. Player names
 * and the two radio groups are read here. The board count and time index are saved as the seek bar
 * listeners already left them in the config.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class SaveSettingsListener implements DialogInterface.OnClickListener {
    final Activity_Menu menu;
    final View view;
    SaveSettingsListener(Activity_Menu menuActivity, View v){
        menu = menuActivity;
        view = v;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(menu.context);
        SharedPreferences.Editor settings = preferences.edit();

        // Names are trimmed, so spaces around them are never stored.
        GameConfig.getInstance().player1Name = ((EditText)view.findViewById(R.id.edit_jugador1)).getText().toString().trim();
        GameConfig.getInstance().player2Name = ((EditText)view.findViewById(R.id.edit_jugador2)).getText().toString().trim();

        settings.putString("nombre_j1_preference", GameConfig.getInstance().player1Name);
        settings.putString("nombre_j2_preference", GameConfig.getInstance().player2Name);


        // 2: indiferente, 0: mismos tableros, 1: distintos tableros
        if(((RadioButton)view.findViewById(R.id.rb_indiferente_tableros)).isChecked()){
            GameConfig.getInstance().multiDistribution = 2;
        }else if(((RadioButton)view.findViewById(R.id.rb_mismos_tableros)).isChecked()){
            GameConfig.getInstance().multiDistribution = 0;
        }else{
            // If neither of the first two buttons is checked, the setting falls through to
            // distinct boards.
            GameConfig.getInstance().multiDistribution = 1;
        }

        settings.putInt("mj_distribucion_tableros_preference",GameConfig.getInstance().multiDistribution);

        // 0: victoria clasica, 1: victoria por tiempo
        if(((RadioButton)view.findViewById(R.id.rb_victoria_clasico)).isChecked()){
            GameConfig.getInstance().multiWinType = 0;
        }else if(((RadioButton)view.findViewById(R.id.rb_victoria_time)).isChecked()){
            // If neither victory button is checked, the previous win type is kept and saved again.
            GameConfig.getInstance().multiWinType = 1;
        }

        settings.putInt("mj_tipo_victoria_preference",GameConfig.getInstance().multiWinType);

        // These are not read from the dialog; they hold whatever the seek listeners last set.
        settings.putInt("mj_num_tableros_preference",GameConfig.getInstance().multiBoardCount);
        settings.putInt("mj_time_preference",GameConfig.getInstance().multiTimeIndex);


        // commit writes synchronously on the UI thread, so the values are stored by the time it
        // returns.
        settings.commit();
    }
}
