/*
 * Handles a failed page load on the UI thread. It stops both spinners and toasts the message. It
 * shows the empty hint only when the adapter holds no items from earlier loads.
 */
package app.alone.ui;

import android.widget.Toast;

import app.base.BaseListFragment;
import app.toast.ToastUtils;

public final class PageErrorRunnable implements Runnable {
    public final PageCallback pageCallback;
    public final String message;

    public PageErrorRunnable(PageCallback pageCallback, String message) {
        this.pageCallback = pageCallback;
        this.message = message;
    }

    @Override
    public void run() {
        BaseListFragment listFragment = this.pageCallback.fragment;
        listFragment.setRefreshing(false);
        listFragment.setLoading(false);

        // The empty-string prefix turns a null message into the text null.
        ToastUtils.show(this.pageCallback.fragment.context, "" + this.message, Toast.LENGTH_SHORT);

        if (this.pageCallback.fragment.adapter.items.isEmpty()) {
            this.pageCallback.fragment.runOnUi(new ShowEmptyHint(this.pageCallback.fragment));
        } else {
            pageCallback.fragment.runOnUi(new HideEmptyHint(pageCallback.fragment));
        }
    }
}
