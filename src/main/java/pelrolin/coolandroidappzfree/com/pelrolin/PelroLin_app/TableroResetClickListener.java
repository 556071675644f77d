/*
 * Click handler that builds the reset dialog from the board selection activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class TableroResetClickListener implements View.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    TableroResetClickListener(Activity_Seleccion_Tablero a){
        activity = a;
    }

    public void onClick(View v){
    activity.createResetDialog().show();
    }
}
