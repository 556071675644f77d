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
                if (GameConfig.getInstance().screenState == ScreenState.INICIAL) {
                    if (activity.refreshing) {
                        activity.refreshMenu();
                    }
                }
                if (activity.lastScreenState != GameConfig.getInstance().screenState) {
                    activity.lastScreenState = GameConfig.getInstance().screenState;
                }
                activity.runOnUiThread(new PostItTextRunnable(this));

                if (activity.session.showConfigRequest) {
                    activity.runOnUiThread(new DialogShowRunnable(this));
                    activity.session.showConfigRequest = false;
                }

                if (activity.session.showTurnRequest) {

                    activity.runOnUiThread(new TurnDialogRunnable(this));
                    activity.session.showTurnRequest = false;
                }

                if (!activity.animationsPaused && (System.currentTimeMillis() - activity.lastAnimationTime) > (activity.animationInterval)) {
                    activity.lastAnimationTime = System.currentTimeMillis();

                    activity.runOnUiThread(new RandomStartRunnable(this));

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
