package app.update;

import app.toast.ToastUtils;
import app.util.ApkInstaller;
import app.util.DownloadProgress;
import dev.velrinor.fakelocation.R;

/** Reports the update download on the dialog's Update button, then installs the APK or shows the error. */
public final class ProgressHolder implements DownloadProgress.DownloadListener2 {
    public final ForceUpdateClickListener owner;

    public ProgressHolder(ForceUpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int percent) {
        owner.activity.runOnUiThread(new ProgressUpdater(this, percent));
    }

    @Override
    public void onSuccess(final String path) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreButton();
                ApkInstaller.install(owner.activity, path);
            }
        });
    }

    @Override
    public void onError(final String error) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreButton();
                ToastUtils.show(owner.activity, owner.activity.getString(R.string.update_download_failed, error));
            }
        });
    }

    private void restoreButton() {
        owner.text.setText(owner.holder.updateInfo.btnUpdate);
        owner.text.setEnabled(true);
    }
}
