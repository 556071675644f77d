/*
 * Background polling loop for the board selection screen that refreshes the board every 75 ms
 * while the activity is resumed, and posts a BoardSelectionUpdateTask to the UI thread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class BoardSelectionLoop implements Runnable{

    final Activity_Seleccion_Tablero activity;

    BoardSelectionLoop(Activity_Seleccion_Tablero a){
        activity = a;
    }

    public void run(){
    // Ends once the shared screen state leaves SELECCION_TABLERO; an interrupt only prints its
    // trace and the loop keeps going.
    while(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO) {
        try {
            Thread.sleep(75);
            if(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO && activity.resumed){
                activity.refreshBoard();
            }
            activity.runOnUiThread(new BoardSelectionUpdateTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    }
}
