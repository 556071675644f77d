/*
 * Builds and shows the turn dialog on the UI thread when the menu loop sees a turn request, then
 * plays the notification sound; each call replaces the stored dialog reference.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class TurnDialogRunnable implements Runnable {
    final MenuStatusLoop parent;
    TurnDialogRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

    @Override
    public void run() {

        parent.activity.dialog = parent.activity.createDialog();
        parent.activity.dialog.show();
        GameConfig.getInstance().soundNotification.play(1.0f);

    }
}
