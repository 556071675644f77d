/*
 * Click handler that builds a new help dialog from the daily board selection activity and shows
 * it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DiarioHelpClickListener implements View.OnClickListener{

    final Activity_Seleccion_Tablero_Diario activity;

    DiarioHelpClickListener(Activity_Seleccion_Tablero_Diario a){
        activity = a;
    }

    public void onClick(View v){
    activity.createHelpDialog().show();
    }
}
