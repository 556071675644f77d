/*
 * Animates the menu's theme arrow with a random argument on the UI thread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.os.Build;

import java.util.Random;

class RandomStartRunnable implements Runnable {
    final MenuStatusLoop parent;
    RandomStartRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

    @Override
    public void run() {
        // The animation call is made only on Honeycomb (API 11) or newer, where property animation
        // exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            parent.activity.animateThemeArrow(new Random().nextInt() % 2);
    }
}
