package com.velrinor.lib.notice;

import android.content.DialogInterface;

/**
 * Handles the negative dialog button, which stops the whole process when a required agreement is
 * refused.
 */
public final class DisagreeListener implements DialogInterface.OnClickListener {

    public final NoticeDialogState dialogState;

    public DisagreeListener(NoticeDialogState dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(dialogState.task.notice.isNeedAgree()){
            // The process ends here, before dismiss, so no DismissListener runs and later notices
            // are not shown.
            System.exit(0);
        } else {
            // For a notice that needs no agreement this button means no longer prompt, so the
            // notice is recorded as read.
            NoticeManager.markAsRead(dialogState.task.manager, dialogState.task.notice);
        }
        dialog.dismiss();
    }
}
