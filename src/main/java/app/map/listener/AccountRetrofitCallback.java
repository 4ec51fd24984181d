package app.map.listener;

import android.widget.Button;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import app.api2.ApiClient;
import app.info.LoginSession;
import app.net.ApiResponse;
import app.location2.TaskRunnable;
import app.util.ViewUtils;

/** The pro trial's answer: TaskRunnable's case 10 on success (message, user fetched again), the message on an error. */
public final class AccountRetrofitCallback extends ApiClient.RetrofitResultCallback<LoginSession> {
    public final Button button;
    public final RenewalActivity activity;

    public AccountRetrofitCallback(Button button, RenewalActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<LoginSession> response, LoginSession session) {
        activity.runOnUiThread(new TaskRunnable(10, activity, response));
    }

    @Override
    public void onError(int code, String message) {
        ViewUtils.setEnabledRecursive(button, true);
        activity.runOnUiThread(new RenewalMessageTask(activity, "" + message, 2));
    }
}
