/*
 * Handles the download button on a packed row (status 20). Unless CollectionUtils reports a fast
 * click, it starts the APK address request through DiyPackageFragment.startDownload with the row's
 * position and package.
 */
package app.alone.ui;

import android.view.View;

import app.common.CollectionUtils;
import app.info.DiyPackage;

public final class DownloadClickListener implements View.OnClickListener {
    public final DiyPackageAdapter adapter;
    public final int position;
    public final DiyPackage pack;

    public DownloadClickListener(DiyPackageAdapter adapter, int position, DiyPackage pack) {
        this.adapter = adapter;
        this.position = position;
        this.pack = pack;
    }

    @Override
    public void onClick(View v) {
        if (CollectionUtils.isFastClick()) return;

        DiyPackageFragment.startDownload(this.adapter.fragment, this.position, this.pack);
    }
}
