/*
 * Advances the shared page index by one and refreshes the daily board for that page; the range is
 * not checked here.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DiarioIncrementListener implements View.OnClickListener{
    final Activity_Seleccion_Tablero_Diario activity;

    DiarioIncrementListener(Activity_Seleccion_Tablero_Diario a){
        activity = a;
    }

    public void onClick(View v){
    GameConfig.getInstance().currentPage++;
    activity.refreshBoard();
    }
}
