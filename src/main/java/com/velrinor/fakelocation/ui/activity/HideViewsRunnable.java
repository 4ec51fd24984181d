/*
 * Sets both the top and bottom views held by its host to GONE when run, so the two disappear
 * together in one queued task.
 */
package com.velrinor.fakelocation.ui.activity;

import android.view.View;

public final class HideViewsRunnable implements Runnable {
    public final HideViewsHost host;

    public HideViewsRunnable( HideViewsHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.topView.setVisibility(View.GONE);
        host.bottomView.setVisibility(View.GONE);
    }
}
