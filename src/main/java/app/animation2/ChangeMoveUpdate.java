/*
 * Animator update listener that, each frame, sets a view's alpha through an interpolation helper
 * and slides its translation from the stored start offsets to the old-to-new edge distances in a
 * change record, which is read on every update and so must stay non-null.
 */
package app.animation2;

import android.view.View;
import app.animation.ValueAnimator;

public final class ChangeMoveUpdate implements ValueAnimator.AnimatorUpdateListener {

    public final float endAlpha, startX, startY;
    public final CrashHandler.ChangeInfo holder;
    public final View view;

    public ChangeMoveUpdate(View view, float endAlpha, float startX, CrashHandler.ChangeInfo holder, float startY) {
        this.view = view;
        this.endAlpha = endAlpha;
        this.startX = startX;
        this.holder = holder;
        this.startY = startY;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        var fraction = (float) animation.getAnimatedValue();
        // shared static value, read but not used
        int ignored = AnimationDefaults.value;

        // alpha interpolated between endAlpha and 0 by the animated fraction
        var percent = android.support.v4.media.u37f_2.Ԩ(0f, endAlpha, fraction, endAlpha);
        view.setAlpha(percent);

        float deltaXTotal = holder.newLeft - holder.oldLeft;
        // A fraction of 0 gives startX and a fraction of 1 gives the full delta: with oldLeft 100,
        // newLeft 160 and startX 10, a fraction of 0.5 gives 35.
        view.setTranslationX((deltaXTotal - startX) * (float) animation.getAnimatedValue() + startX);

        float deltaYTotal = holder.newTop - holder.oldTop;
        view.setTranslationY((deltaYTotal - startY) * (float) animation.getAnimatedValue() + startY);
    }
}
