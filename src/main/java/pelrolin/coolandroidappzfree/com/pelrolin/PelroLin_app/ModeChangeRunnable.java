/*
 * Runs the records activity's mode change with the text view last stored in clickedModeView.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class ModeChangeRunnable implements Runnable {
    final ModeSelectClickListener listener;

    ModeChangeRunnable(ModeSelectClickListener l){
        listener = l;
    }

    public void run(){
    listener.activity.change_modo(listener.activity.clickedModeView);
    }
}
