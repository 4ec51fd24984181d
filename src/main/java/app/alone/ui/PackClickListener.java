/*
 * Handles the pack button on a row in status 1. Unless CollectionUtils reports a fast click, it
 * calls DiyPackageFragment.startDownload with the row's position and package, the same request the
 * download button makes.
 */
package app.alone.ui;

import android.view.View;

import app.common.CollectionUtils;
import app.info.DiyPackage;

public final class PackClickListener implements View.OnClickListener {
    public final DiyPackageAdapter adapter;
    public final int position;
    public final DiyPackage pack;

    public PackClickListener(DiyPackageAdapter adapter, int position, DiyPackage pack) {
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
