package app.alone.ui;

import java.util.List;

import app.api2.ApiClient;
import app.info.DiyPackage;
import app.net.ApiResponse;

/**
 * Result of a page request. Both outcomes are handed to fragment.runOnUi, so list and view changes
 * run there rather than inside the network callback.
 */
public final class PageCallback extends ApiClient.RetrofitResultCallback<List<DiyPackage>> {
    public final DiyPackageFragment fragment;

    public PageCallback(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse<List<DiyPackage>> response, final List<DiyPackage> list) {
        ListLoadedRunnable runnable = new ListLoadedRunnable(this, list);
        this.fragment.runOnUi(runnable);
    }

    @Override
    public void onError(final int errCode, final String errorMessage) {
        PageErrorRunnable runnable = new PageErrorRunnable(this, errorMessage);
        this.fragment.runOnUi(runnable);
    }
}
