/*
 * Applies a successful code request to the login screen. It shows any server message, records when
 * and for which number the request was made, moves the pager to the code entry page and starts the
 * resend countdown.
 */
package app.login;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.net.ApiResponse;
import app.util.CountdownTimer;
import kotlin.jvm.internal.Intrinsics;

public final class RequestCodeResultRunnable implements Runnable {
    public final ApiResponse resultInfo;
    public final LoginPhoneFragment fragment;
    public final LViewSwitcher switcher;
    public final String areaCode;
    public final String phone;
    public final LViewPager pager;
    public final TextView codeButton;

    public RequestCodeResultRunnable(ApiResponse resultInfo, LoginPhoneFragment fragment, LViewSwitcher switcher, String areaCode, String phone, LViewPager pager, TextView codeButton) {
        this.resultInfo = resultInfo;
        this.fragment = fragment;
        this.switcher = switcher;
        this.areaCode = areaCode;
        this.phone = phone;
        this.pager = pager;
        this.codeButton = codeButton;
    }

    @Override
    public final void run() {
        ApiResponse resultInfo = this.resultInfo;
        // These checks fail fast if any captured value is null.
        Intrinsics.checkNotNullParameter(resultInfo, "$resultInfo");
        LoginPhoneFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String inputAreaCode = this.areaCode;
        Intrinsics.checkNotNullParameter(inputAreaCode, "$inputAreaCode");
        String inputPhone = this.phone;
        Intrinsics.checkNotNullParameter(inputPhone, "$inputPhone");
        // An empty message shows no Snackbar, and none is shown once the fragment is detached.
        if (!TextUtils.isEmpty(resultInfo.getMessage()) && !fragment.isDetached()) {
            LViewSwitcher lViewSwitcher = this.switcher;
            String message = resultInfo.getMessage();
            Snackbar.make(lViewSwitcher, message, Snackbar.LENGTH_LONG).show();
        }
        fragment.lastRequestTime = System.currentTimeMillis();
        // The key joins area code and phone with no separator, e.g. "1" and "5550100" give
        // "15550100".
        fragment.lastRequestKey = inputAreaCode.concat(inputPhone);
        this.pager.setCurrentItem(1);
        CountdownTimer timer = fragment.countdownTimer;
        // With no timer the button is never disabled, so a resend can be requested at once.
        if (timer != null) {
            CountdownButtonListener listener = new CountdownButtonListener(this.codeButton, fragment);
            // Runs for the fragment's minimum request interval, with a new listener bound to the
            // code button.
            timer.start2(fragment.minRequestInterval, listener);
        }
    }
}
