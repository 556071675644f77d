/*
 * Applies each animated value as both the X and Y scale of the next-level button, so the button
 * resizes evenly as the animator runs.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final Activity_Juego game;

    ScaleAnimatorListener(Activity_Juego game) {
        this.game = game;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values; any other value type throws
        // ClassCastException.
        Float value = (Float) animation.getAnimatedValue();
        game.nextLevelButton.setScaleY(value);
        game.nextLevelButton.setScaleX(value);
    }
}
