/*
 * A runnable that makes the fragment's empty-list hint visible. It is posted when the adapter
 * holds no items.
 */
package app.alone.ui;

import android.view.View;

public final class ShowEmptyHint implements Runnable {
    public final DiyPackageFragment fragment;

    public ShowEmptyHint(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
