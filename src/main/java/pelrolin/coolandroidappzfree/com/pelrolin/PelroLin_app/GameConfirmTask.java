/*
 * UI-thread runnable that calls rateApp with argument 2 and then dismisses the dialog held by the
 * listener that created it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class GameConfirmTask implements Runnable {
    GameConfirmListener listener;

    GameConfirmTask(GameConfirmListener gameConfirmListener) {
        this.listener = gameConfirmListener;
    }

    @Override
    public void run() {
        GameConfig.getInstance().rateApp(2);
        this.listener.dialog.dismiss();
    }
}
