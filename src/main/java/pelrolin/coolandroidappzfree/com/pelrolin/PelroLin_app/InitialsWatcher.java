/*
 * Mirrors the initials typed into the EditText edit_iniciales_primos onto the label
 * tv_user_initials_prime as the user types. After each change it saves them, upper-cased and
 * trimmed, under the preference key that RecordsWebTask reads. When the network is up it then
 * starts a type-2 RecordsWebTask so the server gets the new initials. Both callbacks reread the
 * EditText from the given view instead of using the callback arguments.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

class InitialsWatcher implements TextWatcher {
    final Activity_Juego activity;
    final View view;

    InitialsWatcher(Activity_Juego activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextView userInitialsView = (TextView) this.view.findViewById(R.id.tv_user_initials_prime);
        String iniciales = ((EditText) this.view.findViewById(R.id.edit_iniciales_primos)).getText().toString().toUpperCase().trim();
        // The label may be absent from this view; the preference is still updated in
        // afterTextChanged.
        if (userInitialsView != null) userInitialsView.setText(iniciales);
    }

    public void afterTextChanged(Editable s) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.appContext).edit();
        String iniciales = ((EditText) this.view.findViewById(R.id.edit_iniciales_primos)).getText().toString().toUpperCase().trim();
        editor.putString("iniciales_reto_primos_preference", iniciales);
        // commit writes synchronously, so the value is stored before the web task below reads the
        // same key.
        editor.commit();
        if (GameConfig.getInstance().isNetworkConnected()) {
            new RecordsWebTask().execute(2);
        }
    }
}
