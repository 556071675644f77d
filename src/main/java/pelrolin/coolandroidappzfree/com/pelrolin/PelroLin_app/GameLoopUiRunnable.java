/*
 * Refreshes the time and move labels on the UI thread. The game loop posts it on each non-arcade
 * timer tick.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class GameLoopUiRunnable implements Runnable {
    final GameLoopRunnable loop;

    GameLoopUiRunnable(GameLoopRunnable loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        loop.game.updateTimeText();
        loop.game.updateMovesText();
    }
}
