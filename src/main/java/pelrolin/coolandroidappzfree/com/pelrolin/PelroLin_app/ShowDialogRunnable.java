/*
 * Builds the top-100 dialog with argument false and keeps it in game.alertDialog so the activity
 * can reach it later. Then it shows the dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class ShowDialogRunnable implements Runnable {
    final Activity_Juego game;

    ShowDialogRunnable(Activity_Juego game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.alertDialog = game.createTop100Dialog(false);
        game.alertDialog.show();
    }
}
