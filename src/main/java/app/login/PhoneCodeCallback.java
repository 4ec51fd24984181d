/*
 * Handles the password-existence check for a phone account that SendPhoneCodeCallback starts. On
 * success it posts the hiding of the progress bar and then branches on the result. On error it
 * posts a ShowErrorRunnable that hides the bar and shows the server message.
 */
package app.login;

import android.widget.ProgressBar;

import app.api2.ApiClient;
import app.net.ApiResponse;

public final class PhoneCodeCallback extends ApiClient.RetrofitResultCallback<Boolean> {
    public final LoginPhoneFragment fragment;
    public final String phone;
    public final String areaCode;
    public final ProgressBar progressBar;

    public PhoneCodeCallback(LoginPhoneFragment loginphonefragment, String phone, String areaCode, ProgressBar progressbar) {
        super();
        this.fragment = loginphonefragment;
        this.phone = phone;
        this.areaCode = areaCode;
        this.progressBar = progressbar;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse, Boolean param) {
        final ProgressBar bar = this.progressBar;

        this.fragment.post(new HideProgressTask(bar, 5));
        // Boolean.TRUE.equals treats a null result like false, so a missing payload takes the
        // code-sending path.
        if (Boolean.TRUE.equals(param)) {
            this.fragment.isPendingRequest = true;
            // On a TRUE result the pending flag is set before page 2 is shown. Otherwise the flag
            // is cleared and a code is sent at once with the stored phone and area code.
            this.fragment.post(new FragmentActionTask(this.fragment, 0));
        } else {
            this.fragment.isPendingRequest = false;
            this.fragment.sendVerificationCode(this.phone, this.areaCode);
        }

    }

    @Override
    public final void onError(int code, final String msg) {
        final ProgressBar bar = this.progressBar;

        this.fragment.post(new ShowErrorRunnable(bar, this.fragment, msg, 0));
    }
}
