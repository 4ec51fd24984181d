/*
 * Handles the positive dialog button: only a notice that requires agreement is recorded as read,
 * and the dismiss then triggers the dialog's DismissListener.
 */
package com.velrinor.lib.notice;

import android.content.DialogInterface;

public final class AgreeListener implements DialogInterface.OnClickListener {

    public final NoticeDialogState dialogState;

    public AgreeListener(NoticeDialogState dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(dialogState.task.notice.isNeedAgree()){
            NoticeManager.markAsRead(dialogState.task.manager, dialogState.task.notice);
        }
        dialog.dismiss();
    }
}
