/*
 * Builds the activity's top-100 dialog with createTop100Dialog(true), stores it in alertDialog and
 * shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class ShowTop100DialogRunnable implements Runnable {
    final Activity_Juego activity;

    ShowTop100DialogRunnable(Activity_Juego activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.alertDialog = this.activity.createTop100Dialog(true);
        this.activity.alertDialog.show();
    }
}
