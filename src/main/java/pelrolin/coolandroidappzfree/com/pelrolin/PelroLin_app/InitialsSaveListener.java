/*
 * Saves the initials typed for the primos challenge and refreshes the summary the activity shows.
 * When a network is present, it also starts RecordsWebTask(2).
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

class InitialsSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    InitialsSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        // The text is upper-cased in the default locale and then trimmed, so the input " abc " is
        // stored as ABC.
        e.putString("iniciales_reto_primos_preference", ((EditText) this.view.findViewById(R.id.edit_iniciales_primos)).getText().toString().toUpperCase().trim());
        e.commit();
        // Without a connection, the initials are saved only locally.
        if (GameConfig.getInstance().isNetworkConnected()) {
            new RecordsWebTask().execute(2);
        }
        this.activity.updatePlayerNamesSummary();
    }
}
