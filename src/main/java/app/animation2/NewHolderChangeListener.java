package app.animation2;

import app.animation.Animator2;
import app.animation.AnimatorListenerAdapter;

public final class NewHolderChangeListener extends AnimatorListenerAdapter {

    public final CrashHandler owner;
    public final CrashHandler.ChangeInfo holder;

    public NewHolderChangeListener(CrashHandler owner, CrashHandler.ChangeInfo holder) {
        this.owner = owner;
        this.holder = holder;
    }


    @Override
    public final void onAnimationStart(Animator2 animator) {
        // The flag true marks the new holder.
        owner.dispatchChangeStarting(holder.newHolder, true);
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        // Removal comes before dispatchFinishedWhenDone, so that call sees pendingChanges
        // without this holder.
        owner.dispatchChangeFinished(holder.newHolder, true);
        owner.pendingChanges.remove(holder.newHolder);
        owner.dispatchFinishedWhenDone();
    }
}
