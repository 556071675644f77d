/*
 * Dialog button handler that unchecks the three option checkboxes on the match-data screen.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

class ClearCheckboxesListener implements DialogInterface.OnClickListener{
    final Activity_Datos_Partida activity;
    ClearCheckboxesListener(Activity_Datos_Partida activity_datos_partida){
        activity = activity_datos_partida;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three are cleared whichever button was pressed, because the which argument is
        // ignored.
        activity.primosCheck.setChecked(false);
        activity.saveCheck.setChecked(false);
        activity.mesesCheck.setChecked(false);
    }
}
