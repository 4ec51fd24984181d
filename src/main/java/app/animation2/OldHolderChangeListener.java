package app.animation2;

import app.animation.Animator2;
import app.animation.AnimatorListenerAdapter;

public final class OldHolderChangeListener extends AnimatorListenerAdapter {

    public final CrashHandler owner;
    public final CrashHandler.ChangeInfo holder;

    public OldHolderChangeListener(CrashHandler owner, CrashHandler.ChangeInfo holder) {
        this.owner = owner;
        this.holder = holder;
    }


    @Override
    public final void onAnimationStart(Animator2 animator) {
        // The flag false marks the old holder.
        owner.dispatchChangeStarting(holder.oldHolder, false);
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        // Removal comes before dispatchFinishedWhenDone, so that call sees pendingChanges
        // without this holder.
        owner.dispatchChangeFinished(holder.oldHolder, false);
        owner.pendingChanges.remove(holder.oldHolder);
        owner.dispatchFinishedWhenDone();
    }
}
