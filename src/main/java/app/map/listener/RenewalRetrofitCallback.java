package app.map.listener;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import java.util.List;

import app.api2.ApiClient;
import app.info.AppInfoBase;
import app.net.ApiResponse;
import app.util.ViewUtils;
import dev.velrinor.fakelocation.R;

/** The goods list's answer: fills the renewal screen's list; on a failure the reload button shows again. */
public final class RenewalRetrofitCallback extends ApiClient.RetrofitResultCallback<List<AppInfoBase>> {
    public final TextView reloadButton;
    public final RenewalActivity activity;

    public RenewalRetrofitCallback(TextView reloadButton, RenewalActivity activity) {
        this.reloadButton = reloadButton;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<List<AppInfoBase>> response, List<AppInfoBase> goods) {
        activity.goodsAdapter.clearItems();
        activity.goodsAdapter.addItems(goods);
        ViewUtils.setEnabledRecursive(reloadButton, true);
        reloadButton.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String message) {
        ViewUtils.setEnabledRecursive(reloadButton, true);
        reloadButton.setText(R.string.a_renewal_btn_reload_goods);
        reloadButton.setVisibility(View.VISIBLE);
        Snackbar.make(activity.rootView, "" + message, Snackbar.LENGTH_LONG).show();
    }
}
