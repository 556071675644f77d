/*
 * Moves the shared page index back by one and reloads the board view for that page; the range is
 * not checked here.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DecrementCounterClickListener implements View.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    DecrementCounterClickListener(Activity_Seleccion_Tablero a){
        activity = a;
    }
    public void onClick(View v){
    GameConfig.getInstance().currentPage--;
    activity.loadBoardView();
    }
}
