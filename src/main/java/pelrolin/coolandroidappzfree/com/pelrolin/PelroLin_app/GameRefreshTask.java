/*
 * Runnable that resets the game activity's counters and then starts its timer, so the timer begins
 * from the cleared values.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class GameRefreshTask implements Runnable {
    Activity_Juego game;

    GameRefreshTask(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void run() {
        this.game.resetCounters();
        this.game.startTimer();
    }
}
