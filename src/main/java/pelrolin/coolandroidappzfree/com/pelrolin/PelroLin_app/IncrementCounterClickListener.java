/*
 * Advances the shared page index by one and reloads the board view for that page; the range is not
 * checked here.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class IncrementCounterClickListener implements View.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    IncrementCounterClickListener(Activity_Seleccion_Tablero a){
        activity = a;
    }
    public void onClick(View v){
    //subir
    GameConfig.getInstance().currentPage++;
    activity.loadBoardView();
    }
}
