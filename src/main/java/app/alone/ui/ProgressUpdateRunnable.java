/*
 * Applies one download percent to the selected package. It marks the package downloading (status
 * 30), stores the percent and, while the fragment is attached, asks the adapter to rebind
 * selectedPosition.
 */
package app.alone.ui;

import app.common.CollectionUtils;

public final class ProgressUpdateRunnable implements Runnable {
    public final DownloadCallback callback;
    public final int percent;

    public ProgressUpdateRunnable(DownloadCallback callback, int percent) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        // There is nothing to update once selectedPackage has been cleared, for example by
        // InstallClickListener.
        if (this.callback.fragment.selectedPackage == null) return;

        this.callback.fragment.selectedPackage.setStatus(30);
        this.callback.fragment.selectedPackage.downloadPercent = this.percent;
        // check if exited
        if (this.callback.fragment.isAdded()) {
            if (CollectionUtils.isFastClick()) return;

            try {
                this.callback.fragment.adapter.notifyItemChanged(this.callback.fragment.selectedPosition);
            } catch (Exception e) {

            }
        }
    }
}
