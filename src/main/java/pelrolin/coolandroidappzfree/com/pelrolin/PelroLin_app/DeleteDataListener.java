/*
 * Runs when the delete-data dialog is confirmed and clears whatever the activity's check boxes
 * select. That can be saved games matching the spinner filters through gameDao, the primos record
 * in preferences (and on the server when one is registered), or the meses counters together with
 * all daily games. All preference changes go into one editor, which is committed once at the end.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

class DeleteDataListener implements DialogInterface.OnClickListener {
    final Activity_Datos_Partida activity;

    DeleteDataListener(Activity_Datos_Partida activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.saveCheck.isChecked()) {
            // The game type filter comes from typeSpinner: position 0 gives 'p', position 1 gives
            // 'c', and any later position keeps 't'.
            char typeChar = 't';
            if (this.activity.typeSpinner.getSelectedItemPosition() == 0) {
                typeChar = 'p';
            } else if (this.activity.typeSpinner.getSelectedItemPosition() == 1) {
                typeChar = 'c';
            }
            // Both spinner positions are shifted down by one, so position 0 is passed as -1 and
            // level spinner position 3 is passed as level 2.
            this.activity.gameDao.deleteGamesByFilter(LevelId.modeToString(this.activity.modeSpinner.getSelectedItemPosition() - 1), this.activity.levelSpinner.getSelectedItemPosition() - 1, typeChar);
        }
        if (this.activity.primosCheck.isChecked() || this.activity.mesesCheck.isChecked()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.context);
            SharedPreferences.Editor edit = preferences.edit();
            if (this.activity.primosCheck.isChecked()) {
                // A stored id other than -1 means the record also exists on the server. In that
                // case the local reset happens only together with RecordsWebTask(1) when a network
                // is present; otherwise a toast is shown and the local record is kept.
                if (preferences.getInt("id_server_primos", -1) != -1) {
                    if (GameConfig.getInstance().isNetworkConnected()) {
                        new RecordsWebTask().execute(1);
                        edit.putString("iniciales_reto_primos_preference", "AAA");
                        edit.putInt("record_primos", 0);
                        edit.putInt("record_primos_time", 0);
                    } else {
                        Toast.makeText(this.activity.context, this.activity.getString(R.string.internet_needed_arcade), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    edit.putString("iniciales_reto_primos_preference", "AAA");
                    edit.putInt("record_primos", 0);
                    edit.putInt("record_primos_time", 0);
                }
            }
            if (this.activity.mesesCheck.isChecked()) {
                edit.putInt("reto_meses_perfectos", 0);
                edit.putInt("reto_meses_completados", 0);
                this.activity.gameDao.deleteAllDailyGames();
            }
            // This commit also runs when the primos reset was skipped offline, so a checked meses
            // reset still takes effect.
            edit.commit();
        }
    }
}
