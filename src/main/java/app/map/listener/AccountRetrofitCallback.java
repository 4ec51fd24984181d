package app.map.listener;

import android.widget.Button;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import app.api2.ApiClient;
import app.info.LoginSession;
import app.net.ApiResponse;
import app.ralrerel.MockSettings;
import app.util.ViewUtils;

/** The pro trial's answer: the session it grants replaces the stored one; either way the screen says what the server said. */
public final class AccountRetrofitCallback extends ApiClient.RetrofitResultCallback<LoginSession> {
    public final Button button;
    public final RenewalActivity activity;

    public AccountRetrofitCallback(Button button, RenewalActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<LoginSession> response, LoginSession session) {
        MockSettings.userSettings.setUserInfo(session);
        activity.runOnUiThread(new RenewalMessageTask(activity, "" + response.getMessage(), 2));
        activity.fetchUserInfo();
    }

    @Override
    public void onError(int code, String message) {
        ViewUtils.setEnabledRecursive(button, true);
        activity.runOnUiThread(new RenewalMessageTask(activity, "" + message, 2));
    }
}
