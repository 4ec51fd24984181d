/*
 * Handles the button on a row in status 0. Unless CollectionUtils reports a fast click, it asks
 * the owning fragment to show the price dialog for that package's id.
 */
package app.alone.ui;

import android.view.View;

import app.common.CollectionUtils;
import app.info.DiyPackage;

public final class ActivateClickListener implements View.OnClickListener {
    public final DiyPackageAdapter adapter;
    public final DiyPackage pack;

    public ActivateClickListener(DiyPackageAdapter adapter, DiyPackage pack) {
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public void onClick(View v) {
        if (CollectionUtils.isFastClick()) return;

        this.adapter.fragment.showPriceDialog(this.pack.getId());
    }
}
