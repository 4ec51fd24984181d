/*
 * When the menu's hide animation ends, this hides the menu view and removes it from the floating
 * window. Once the view is detached it is reset to VISIBLE, so it shows the next time it is added.
 * The attach listener removes itself on its first attach or detach event.
 */
package app.location;

import android.animation.Animator;
import android.view.View;

import app.util.FloatingWindowManager;

public final class ViewHideAnimatorListener implements Animator.AnimatorListener {
    public final RockerController rocker;

    public ViewHideAnimatorListener(RockerController rocker) {
        this.rocker = rocker;
    }

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        final RockerController rocker = this.rocker;
        // GONE hides the menu during the gap between the animation's end and the view's removal
        // from the window.
        rocker.menuView.setVisibility(View.GONE);
        // restore visibility once the view has been removed from the window
        rocker.menuView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View v) {
                // An attach event means the view came back without a detach, so the listener only
                // removes itself and the view stays GONE.
                rocker.menuView.removeOnAttachStateChangeListener(this);
            }

            @Override
            public final void onViewDetachedFromWindow(View v) {
                rocker.menuView.removeOnAttachStateChangeListener(this);
                rocker.menuView.setVisibility(View.VISIBLE);
            }
        });
        FloatingWindowManager.removeFloatingView(rocker.menuView);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationRepeat(Animator animator) {}
}
