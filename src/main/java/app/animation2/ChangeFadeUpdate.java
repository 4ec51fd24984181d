/*
 * Animator update listener that, each frame, sets a view's alpha through an interpolation helper
 * and moves its translation from the stored start offsets to zero, using the animator's current
 * fraction; all other inputs are fixed at construction.
 */
package app.animation2;

import android.view.View;
import app.animation.ValueAnimator;

public final class ChangeFadeUpdate implements ValueAnimator.AnimatorUpdateListener {

    public final float endAlpha, startX, startY;
    public final View view;

    public ChangeFadeUpdate(View view, float endAlpha, float startX, float startY) {
        this.view = view;
        this.endAlpha = endAlpha;
        this.startX = startX;
        this.startY = startY;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // shared static value, read but not used
        int ignored = AnimationDefaults.value;

        // alpha interpolated between endAlpha and 1 by the animated fraction
        var alpha = android.support.v4.media.u37f_2.Ԩ(1f, endAlpha, fraction, endAlpha);
        view.setAlpha(alpha);

        float deltaXTotal = 0 - startX;
        // This works out to startX times (1 − fraction): with startX 40, a fraction of 0.25 gives
        // 30, and a fraction of 1 gives 0.
        view.setTranslationX(deltaXTotal * (float) animation.getAnimatedValue() + startX);

        float deltaYTotal = 0 - startY;
        view.setTranslationY(deltaYTotal * (float) animation.getAnimatedValue() + startY);
    }
}
