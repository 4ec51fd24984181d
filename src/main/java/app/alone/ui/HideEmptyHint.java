/*
 * A runnable that hides the fragment's empty-list hint. It is posted through runOnUi when a load
 * leaves items.
 */
package app.alone.ui;

import android.view.View;

public final class HideEmptyHint implements Runnable {
    public final DiyPackageFragment fragment;

    public HideEmptyHint(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.emptyView.setVisibility(View.GONE);
    }
}
