/*
 * Swaps the next-level button between its two arrow images and calls animateBounce on API 11 and
 * later. On any API level it records the toggle time, which the game loop uses to schedule the
 * next toggle 2.5 s later.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.os.Build;

class ToggleImageRunnable implements Runnable {
    final GameLoopRunnable loop;

    ToggleImageRunnable(GameLoopRunnable loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (loop.game.altArrowShown) {
                loop.game.nextLevelButton.setImageResource(GameConfig.arrowRightRes);
                loop.game.altArrowShown = false;
            } else {
                loop.game.nextLevelButton.setImageResource(GameConfig.arrowRightAltRes);
                loop.game.altArrowShown = true;
            }
            loop.game.animateBounce();
        }
        // Runs even when the image is not swapped, so the loop still waits a full interval before
        // posting again.
        loop.game.lastArrowToggleMillis = System.currentTimeMillis();
    }
}
