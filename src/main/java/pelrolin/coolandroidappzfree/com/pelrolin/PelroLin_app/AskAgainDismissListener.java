/*
 * Closes a dialog on click. If the dialog's checkbox is ticked, it first saves the "ask_again"
 * preference as false, so the choice is kept after the dialog goes away.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.coolandroidappzfree.unblockme.R;

class AskAgainDismissListener implements View.OnClickListener {
    final Activity_Juego game;
    final View view;
    final Dialog dialog;

    AskAgainDismissListener(Activity_Juego game, View v, Dialog dialog) {
        this.game = game;
        this.view = v;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // view is the dialog's content view captured at construction, not the clicked button v, so
        // the checkbox lookup searches the dialog layout.
        if (((CheckBox) view.findViewById(R.id.cb_ask_again)).isChecked()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).edit();
            editor.putBoolean("ask_again", false);
            // commit writes synchronously, so the preference is stored before the dialog is
            // dismissed.
            editor.commit();
        }
        dialog.dismiss();
    }
}
