package com.velrinor.lib.notice;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs when the notice dialog closes: it finishes the hosting activity and asks the manager for
 * the notice after this one, so notices appear one at a time in list order.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;
    public final NoticeDialogState dialogState;

    public DismissListener(NoticeDialogState dialogState, Activity activity) {
        this.dialogState = dialogState;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
        this.dialogState.task.manager.showNextNotice(this.dialogState.task.notice);
    }
}
