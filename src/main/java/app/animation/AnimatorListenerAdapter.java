/*
 * Gives every listener callback an empty body, so subclasses override only the ones they need.
 * onAnimationRepeat is final and cannot be overridden.
 */
package app.animation;

public abstract class AnimatorListenerAdapter implements Animator2.AnimatorListener {


    @Override
    public void onAnimationEnd(Animator2 animator) {}

    @Override
    public final void onAnimationRepeat(){}

    @Override
    public void onAnimationCancel(){}

    @Override
    public void onAnimationStart(Animator2 animator) {}
}
