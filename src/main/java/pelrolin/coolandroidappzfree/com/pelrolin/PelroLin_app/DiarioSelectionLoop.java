/*
 * Background loop that runs every 75 ms while the daily board selection screen is current, and
 * invalidates the board only while daily mode is on.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class DiarioSelectionLoop implements Runnable{
    final Activity_Seleccion_Tablero_Diario activity;

    DiarioSelectionLoop(Activity_Seleccion_Tablero_Diario a){
        activity = a;
    }

    public void run(){
    // Ends once the screen state changes; an interrupt prints its trace and the loop continues.
    while(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO_DIARIO){
        try{
            Thread.sleep(75);
            if(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO_DIARIO && GameConfig.getInstance().dailyMode){
                activity.invalidateTablero();
            }
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }
    }
    }
}
