/*
 * Receives the result of a code request and hands UI work back to the fragment through post: on
 * success it hides the progress bar and runs a fragment action, on error it shows the message.
 */
package app.login;

import android.widget.ProgressBar;

import app.net.ApiResponse;
import app.api2.ApiClient;
import kotlin.jvm.internal.Intrinsics;

public final class RequestCodeCallback2 extends ApiClient.RetrofitResultCallback<Boolean> {
    public final LoginPhoneFragment fragment;
    public final ProgressBar progressBar;

    public RequestCodeCallback2(LoginPhoneFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public final void onSuccess(ApiResponse<Boolean> resultInfo, Boolean data) {
        this.fragment.post(new HideProgressTask(this.progressBar, 9));
        this.fragment.post(new FragmentActionTask(this.fragment, 1));
    }

    @Override
    public final void onError(int code, String msg) {
        // Fails fast if the message is null before it is passed to the error runnable.
        Intrinsics.checkNotNullParameter(msg, "msg");
        ProgressBar progressBar = this.progressBar;
        this.fragment.post(new ShowErrorRunnable(progressBar, this.fragment, msg, 2));
    }
}
