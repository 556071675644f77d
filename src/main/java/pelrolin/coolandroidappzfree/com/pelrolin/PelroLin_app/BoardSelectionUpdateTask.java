/*
 * On the UI thread, while currentCell[0] is -1, starts the bounce animation once more than
 * delayMillis has passed since resumeTime, then resets resumeTime. With a delayMillis of 2000, for
 * example, the bounce repeats about every 2 s, checked at the loop's 75 ms pace.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.os.Build;

class BoardSelectionUpdateTask implements Runnable{
    final BoardSelectionLoop loop;
    BoardSelectionUpdateTask(BoardSelectionLoop bsl){
        loop = bsl;
    }

    public void run(){
    if(loop.activity.boardView.currentCell[0] == -1){
        if(System.currentTimeMillis() -
                loop.activity.resumeTime > loop.activity.delayMillis){
            // Below Honeycomb the animation is skipped, but resumeTime is still reset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loop.activity.startBounceAnimation();
            }
            loop.activity.resumeTime = System.currentTimeMillis();
        }
    }
    }
}
