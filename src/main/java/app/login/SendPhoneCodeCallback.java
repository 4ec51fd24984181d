/*
 * Handles the Boolean result of the first phone-login request. A TRUE result starts a
 * password-existence check whose answer goes to PhoneCodeCallback. False or null posts
 * RegisterDialogTask with the same phone and area code. Errors post a ShowErrorRunnable with the
 * server message.
 */
package app.login;

import android.view.View;
import android.widget.ProgressBar;

import app.api2.ApiClient;
import app.api3.UserApi;
import app.model.PwdExistRequest;
import app.net.ApiResponse;
import app.util.ContextHolder;

import dev.velrinor.fakelocation.R;

public final class SendPhoneCodeCallback extends ApiClient.RetrofitResultCallback<Boolean> {
    public final LoginPhoneFragment fragment;
    public final String phone;
    public final String areaCode;
    public final ProgressBar progressBar;

    public SendPhoneCodeCallback(LoginPhoneFragment loginphonefragment, String phone, String areaCode, ProgressBar progressbar) {
        super();
        this.fragment = loginphonefragment;
        this.phone = phone;
        this.areaCode = areaCode;
        this.progressBar = progressbar;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse, Boolean param) {
        final ProgressBar bar = this.progressBar;
        // The bar given to this callback is hidden through a post. The fragment's own progress bar
        // is then shown directly and handed to PhoneCodeCallback, which hides it in turn.
        this.fragment.post(new HideProgressTask(bar, 6));
        if (Boolean.TRUE.equals(param)) {
            ProgressBar loading = (ProgressBar) this.fragment.findCachedView(R.id.progressBar);
            loading.setVisibility(View.VISIBLE);
            // The caller hands the area code in as phone and the phone as areaCode, so the account is
            // the area code, a dash, then the phone, e.g. "+1-5551234".
            String account = this.phone + "-" + this.areaCode;
            String accType = "phone";
            // The request carries the device id from ContextHolder, the account type "phone" and
            // the joined account string.
            PwdExistRequest request = new PwdExistRequest(ContextHolder.getDeviceId(this.fragment.context), accType, account);
            ApiClient client = ApiClient.InstanceHolder.INSTANCE;
            // populateDeviceInfo is applied to the request before the UserApi call is created and
            // enqueued.
            client.populateDeviceInfo(request);
            UserApi userApi = client.create(UserApi.class);
            // The outcome arrives later in PhoneCodeCallback, which keeps the phone and area code
            // for a possible code send.
            userApi.checkPwdExist(request).enqueue(new PhoneCodeCallback(this.fragment, this.phone, this.areaCode, loading));
        } else {
            this.fragment.post(new RegisterDialogTask(this.fragment, this.phone, this.areaCode));
        }
    }

    @Override
    public final void onError(int code, String msg) {
        final ProgressBar bar = this.progressBar;

        this.fragment.post(new ShowErrorRunnable(bar, this.fragment, msg, 1));
    }
}
