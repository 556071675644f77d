/*
 * Scales the multiplayer result panel by each frame's animated value.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.ValueAnimator;

class ResultPanelAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final Activity_Juego_Multijugador activity;
    ResultPanelAnimationListener(Activity_Juego_Multijugador activity_juego_multijugador){
        activity = activity_juego_multijugador;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces floats. The same value on both axes keeps the
        // panel's shape, so 0.5 shows it at half size.
        Float value = (Float) animation.getAnimatedValue();
        activity.resultPanel.setScaleX(value);
        activity.resultPanel.setScaleY(value);
	}
};
