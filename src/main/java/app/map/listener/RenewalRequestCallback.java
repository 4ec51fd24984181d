package app.map.listener;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import app.api2.ApiClient;
import app.net.ApiResponse;
import kotlin.jvm.internal.Ref;

/** The server's answer to a pushed Play purchase: recorded marks the flag, a refusal is shown. */
public final class RenewalRequestCallback implements ApiClient.ResultCallback<Object> {
    public final Ref.BooleanRef recorded;
    public final RenewalActivity activity;

    public RenewalRequestCallback(Ref.BooleanRef recorded, RenewalActivity activity) {
        this.recorded = recorded;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<Object> response, Object body) {
        recorded.element = true;
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new RenewalMessageTask(activity, message, 0));
    }
}
