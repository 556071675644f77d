/*
 * Animator update listener that applies each animated value as both the X and Y scale of the
 * activity's next arrow, so the arrow always scales uniformly.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.ValueAnimator;

class BoardScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final Activity_Seleccion_Tablero activity;
    BoardScaleAnimatorListener(Activity_Seleccion_Tablero a){
        activity = a;
    }
    public void onAnimationUpdate(ValueAnimator animation){
    Float val = (Float)animation.getAnimatedValue();
    activity.nextArrow.setScaleY(val);
    activity.nextArrow.setScaleX(val);
    }
}
