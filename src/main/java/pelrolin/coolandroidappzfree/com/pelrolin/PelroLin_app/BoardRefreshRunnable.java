/*
 * The multiplayer timer loop posts this to the UI thread, where it redraws the clock and score
 * displays.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class BoardRefreshRunnable implements Runnable {
    final GameTimerLoop parent;
    BoardRefreshRunnable(GameTimerLoop gameTimerLoop){
        parent = gameTimerLoop;
    }

    @Override
    public void run() {

        parent.activity.refreshTimes();
        parent.activity.refreshScores();
    }
}
