/*
 * On click, builds and shows the activity's dialog if any of saveCheck, primosCheck or mesesCheck
 * is checked at that moment. With none checked, the click does nothing.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PartidaChecksClickListener implements View.OnClickListener {
    final Activity_Datos_Partida activity;

    PartidaChecksClickListener(Activity_Datos_Partida activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveCheck.isChecked() || activity.primosCheck.isChecked() || activity.mesesCheck.isChecked()) {
            activity.buildDialog().show();
        }
    }
}
