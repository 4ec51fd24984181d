/*
 * Handles an email request made from LoginEmailFragment. Success posts the hiding of the progress
 * bar and a switch of the content pager to page 4. Failure posts a ShowErrorRunnable with the
 * message.
 */
package app.login;

import android.widget.ProgressBar;

import app.api2.ApiClient;
import app.net.ApiResponse;

public final class RequestCodeCallback extends ApiClient.RetrofitResultCallback<Boolean> {
    public final LoginEmailFragment fragment;
    public final ProgressBar progressBar;

    public RequestCodeCallback(LoginEmailFragment emailloginfragment, ProgressBar progressbar) {
        super();
        this.fragment = emailloginfragment;
        this.progressBar = progressbar;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse, Boolean param) {
        final ProgressBar bar = this.progressBar;

        // Any result, including false or null, takes this success path because the Boolean is not
        // examined.
        this.fragment.post(new HideProgressTask(bar, 4));
        this.fragment.post(new FragmentActionTask(this.fragment, 1));
    }

    @Override
    public final void onError(int code, final String msg) {
        final ProgressBar bar = this.progressBar;

        this.fragment.post(new ShowErrorRunnable(bar, this.fragment, msg, 2));
    }
}
