package app.login;

import android.widget.ProgressBar;

import app.api2.ApiClient;
import app.net.ApiResponse;

/**
 * Result of the password-exists check for an e-mail account, the twin of PhoneCodeCallback:
 * with a password the password page opens, else a code is sent.
 */
public final class EmailCodeCallback extends ApiClient.RetrofitResultCallback<Boolean> {
    public final LoginEmailFragment fragment;
    public final String email;
    public final ProgressBar progressBar;

    public EmailCodeCallback(LoginEmailFragment fragment, String email, ProgressBar progressBar) {
        this.fragment = fragment;
        this.email = email;
        this.progressBar = progressBar;
    }

    @Override
    public final void onSuccess(ApiResponse<Boolean> response, Boolean hasPassword) {
        this.fragment.post(new HideProgressTask(this.progressBar, 1));
        if (Boolean.TRUE.equals(hasPassword)) {
            this.fragment.isLoading = true;
            this.fragment.post(new FragmentActionTask(this.fragment, 0));
        } else {
            this.fragment.isLoading = false;
            this.fragment.requestCode(this.email);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        this.fragment.post(new ShowErrorRunnable(this.progressBar, this.fragment, msg, 0));
    }
}
