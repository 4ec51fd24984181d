/*
 * Handles the install button on a row in status 31 by installing the APK recorded for the package
 * in downloadedApkPaths.
 */
package app.alone.ui;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

import app.common.CollectionUtils;
import app.info.DiyPackage;
import app.util.ApkInstaller;

public final class InstallClickListener implements View.OnClickListener {
    public final DiyPackageAdapter adapter;
    public final DiyPackage pack;

    public InstallClickListener(DiyPackageAdapter adapter, DiyPackage pack) {
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public void onClick(View v) {
        if (CollectionUtils.isFastClick()) return;

        final String path = DiyPackageFragment.downloadedApkPaths.get(pack.getId());
        // With no recorded path, or with the file gone, nothing is installed. selectedPackage is
        // cleared, so bindItem stops copying its status onto the row.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            this.adapter.fragment.selectedPackage = null;
        } else {
            ApkInstaller.install(this.adapter.context, path);
        }
    }
}
