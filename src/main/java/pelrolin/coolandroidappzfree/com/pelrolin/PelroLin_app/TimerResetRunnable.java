/*
 * Plays the result animation on the UI thread and restarts the timer loop's 3500 ms wait.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.os.Build;

class TimerResetRunnable implements Runnable {
    final GameTimerLoop parent;
    TimerResetRunnable(GameTimerLoop gameTimerLoop){
        parent = gameTimerLoop;
    }

    @Override
    public void run() {

        // Skipped before API 11, but the time is still reset, so the loop does not post this every
        // tick.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            parent.activity.animateResult();
        parent.activity.lastAnimationTime = System.currentTimeMillis();
    }
}
