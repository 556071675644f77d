/*
 * On each animation frame, scales one of the two theme arrows on the menu to the animator's
 * current value, keeping the X and Y scale equal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.ValueAnimator;

import com.coolandroidappzfree.unblockme.R;

class ThemeArrowAnimator implements ValueAnimator.AnimatorUpdateListener {
    final Activity_Menu menu;
    final int direction;

    ThemeArrowAnimator(Activity_Menu menu, int direction) {
        this.menu = menu;
        this.direction = direction;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Float arrowValue = (Float) animation.getAnimatedValue();
        // A direction of 0 drives the right arrow, and any other value drives the left one. The
        // animator must produce Float values, or the cast above fails.
        if (direction == 0) {
            menu.findViewById(R.id.change_theme_flecha_derecha).setScaleY(arrowValue);
            menu.findViewById(R.id.change_theme_flecha_derecha).setScaleX(arrowValue);
        } else {
            menu.findViewById(R.id.change_theme_flecha_izquierda).setScaleY(arrowValue);
            menu.findViewById(R.id.change_theme_flecha_izquierda).setScaleX(arrowValue);
        }
    }
}
