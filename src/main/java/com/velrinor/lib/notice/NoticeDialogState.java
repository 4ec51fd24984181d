/*
 * Carries one ShowNoticeTask into LNoticeActivity through that activity's static pendingNotice
 * slot.
 */
package com.velrinor.lib.notice;

final class NoticeDialogState implements LNoticeActivity.PendingNotice {

    final ShowNoticeTask task;

    NoticeDialogState(ShowNoticeTask task) {
        this.task = task;
    }
}
