package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.os.Build;

class ToggleImageRunnable implements Runnable {
    final GameLoopRunnable loop;

    ToggleImageRunnable(GameLoopRunnable loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 11) {
            if (loop.game.busy) {
                loop.game.nextLevelButton.setImageResource(GameConfig.arrowRightRes);
                loop.game.busy = false;
            } else {
                loop.game.nextLevelButton.setImageResource(GameConfig.arrowRightAltRes);
                loop.game.busy = true;
            }
            loop.game.animateBounce();
        }
        loop.game.elapsedMillis = System.currentTimeMillis();
    }
}
