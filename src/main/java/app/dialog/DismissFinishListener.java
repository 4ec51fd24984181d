/*
 * Finishes the given activity as soon as the dialog it listens to is dismissed.
 * CompletedRunnable's reminder uses it so that its host activity closes together with the alert.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public DismissFinishListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.finish();
    }
}
