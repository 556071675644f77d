/*
 * Saves both player names typed in the dialog, after trimming, into GameConfig and the default
 * shared preferences, then refreshes the activity's name summary.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.coolandroidappzfree.unblockme.R;

class PlayerNamesSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    PlayerNamesSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // Names are trimmed and nothing more, so "  x1 " becomes "x1" and an entry of only spaces
        // becomes an empty name.
        GameConfig.getInstance().player1Name = ((EditText) this.view.findViewById(R.id.edit_jugador1)).getText().toString().trim();
        GameConfig.getInstance().player2Name = ((EditText) this.view.findViewById(R.id.edit_jugador2)).getText().toString().trim();
        e.putString("nombre_j1_preference", GameConfig.getInstance().player1Name);
        e.putString("nombre_j2_preference", GameConfig.getInstance().player2Name);
        e.commit();
        // This runs after the commit, so the summary shows the stored names.
        this.activity.updatePlayerNamesSummary();
    }
}
