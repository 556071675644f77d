/*
 * Click handler that builds a new help dialog from the board selection activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class TableroHelpClickListener implements View.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    TableroHelpClickListener(Activity_Seleccion_Tablero a){
        activity = a;
    }
    public void onClick(View v){
    activity.createHelpDialog().show();
    }
}
