/*
 * Holds the activity until the dialog is dismissed. The dialog passed to onDismiss is not
 * inspected, so any dialog that uses this listener finishes the same activity.
 */
package app.location;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框消失时结束Activity
 */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
