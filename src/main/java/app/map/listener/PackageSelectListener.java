package app.map.listener;

import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;

import app.dialog.DialogHost;
import app.info.DiyPackage;
import app.location2.TaskRunnable;

public final class PackageSelectListener implements DialogHost.Listener {
    public final DIYPackageActivity activity;

    public PackageSelectListener(DIYPackageActivity activity) {
        this.activity = activity;
    }

    @Override public void onSubmitted(DiyPackage pkg) {
        // Opens the payment of the submitted package on the UI thread. Cancel does nothing.
        activity.runOnUiThread(new TaskRunnable(7, pkg, activity));
    }

    @Override public void onCancel() { }
}
