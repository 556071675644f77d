/*
 * Click handler for the daily-board dialog's buttons. Every click dismisses the dialog. The button
 * built with option 0 also stores a preference flag marking the daily tutorial as seen.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DailyBoardDialogListener implements View.OnClickListener {
    Activity_Seleccion_Tablero_Diario activity;
    int option;

    DailyBoardDialogListener(Activity_Seleccion_Tablero_Diario seleccionTableroDiario, int opt) {
        this.activity=seleccionTableroDiario;
        this.option =opt;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        // Any other option only closes the dialog. commit writes the flag synchronously, before
        // onClick returns.
        if (this.option == 0) {
            SharedPreferences.Editor editor = PreferenceManager.
                    getDefaultSharedPreferences(this.activity.context).edit();
            editor.putBoolean("tutorial_diario_preference",true);
            editor.commit();
        }
    }
}
