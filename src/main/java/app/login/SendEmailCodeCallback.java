package app.login;

import android.view.View;
import android.widget.ProgressBar;

import app.api2.ApiClient;
import app.api3.UserApi;
import app.model.PwdExistRequest;
import app.net.ApiResponse;
import app.util.ContextHolder;

import dev.velrinor.fakelocation.R;
import app.location2.TaskRunnable;

/**
 * First e-mail step, the twin of SendPhoneCodeCallback: an account chains the password-exists
 * check (EmailCodeCallback); an unknown address is offered to register.
 */
public final class SendEmailCodeCallback extends ApiClient.RetrofitResultCallback<Boolean> {
    public final ProgressBar progressBar;
    public final LoginEmailFragment fragment;
    public final String email;

    public SendEmailCodeCallback(ProgressBar progressBar, LoginEmailFragment fragment, String email) {
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public final void onSuccess(ApiResponse<Boolean> response, Boolean exists) {
        this.fragment.post(new HideProgressTask(this.progressBar, 0));
        if (Boolean.TRUE.equals(exists)) {
            ProgressBar loading = (ProgressBar) this.fragment.findCachedView(R.id.progressBar);
            loading.setVisibility(View.VISIBLE);
            PwdExistRequest request = new PwdExistRequest(ContextHolder.getDeviceId(this.fragment.context), "email", this.email);
            ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
            ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).checkPwdExist(request).enqueue(new EmailCodeCallback(this.fragment, this.email, loading));
        } else {
            this.fragment.post(new TaskRunnable(4, this.fragment, this.email));
        }
    }

    @Override
    public final void onError(int code, String msg) {
        this.fragment.post(new ShowErrorRunnable(this.progressBar, this.fragment, msg, 1));
    }
}
