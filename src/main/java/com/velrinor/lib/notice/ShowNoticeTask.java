/*
 * Runs on the main handler for one notice and hands itself to the dialog activity.
 */
package com.velrinor.lib.notice;

import android.content.Context;
import android.content.Intent;

import model.Notice;

// Opens LNoticeActivity for one notice.
final class ShowNoticeTask implements Runnable {

    final NoticeManager manager;
    final Notice notice;

    ShowNoticeTask(NoticeManager manager, Notice notice) {
        this.manager = manager;
        this.notice = notice;
    }

    @Override
    public void run() {
        final Context context = manager.context;
        // This must be set before startActivity, because the new activity's onCreate reads it.
        LNoticeActivity.pendingNotice = new NoticeDialogState(this);
        Intent intent = new Intent(context, LNoticeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the manager's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
