/*
 * Background loop for the main menu that ticks about every 30 ms while the screen state stays
 * INICIAL. Each tick refreshes the board when the activity is resumed and keeps the activity's
 * copy of the screen state in step. It also updates the sticky note text and turns the board
 * view's request flags into dialogs on the UI thread. Once per bounce interval it posts a
 * theme-arrow animation.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class MenuStatusLoop implements Runnable {
    final Activity_Menu activity;

    MenuStatusLoop(Activity_Menu activity_menu) {
        activity = activity_menu;
    }

    @Override
    public void run() {
        while (GameConfig.getInstance().screenState == ScreenState.INICIAL) {
            try {
                Thread.sleep(30);
                // Checked again after sleeping, so no refresh runs once the state has left
                // INICIAL.
                if (GameConfig.getInstance().screenState == ScreenState.INICIAL) {
                    if (activity.resumed) {
                        activity.refreshBoard();
                    }
                }
                if (activity.screen != GameConfig.getInstance().screenState) {
                    activity.screen = GameConfig.getInstance().screenState;
                }
                activity.runOnUiThread(new PostItTextRunnable(this));

                if (activity.boardView.showConfigRequest) {
                    activity.runOnUiThread(new DialogShowRunnable(this));
                    // The request flag is cleared right after posting, so each request opens one
                    // dialog rather than one per tick.
                    activity.boardView.showConfigRequest = false;
                }

                if (activity.boardView.showTurnRequest) {

                    activity.runOnUiThread(new TurnDialogRunnable(this));
                    activity.boardView.showTurnRequest = false;
                }

                // The arrow stops bouncing once the theme has been changed.
                if (!activity.themeChanged && (System.currentTimeMillis() - activity.lastArrowBounceTime) > (activity.arrowBounceIntervalMillis)) {
                    activity.lastArrowBounceTime = System.currentTimeMillis();

                    activity.runOnUiThread(new RandomStartRunnable(this));

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
