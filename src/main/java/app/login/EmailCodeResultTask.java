/*
 * Runs after an email verification-code request succeeds. It shows the server message if there is
 * one, records when and for which email the request was made, and moves the pager to its second
 * page. It then starts the resend countdown on the request button.
 */
package app.login;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.net.ApiResponse;
import app.util.CountdownTimer;

public final class EmailCodeResultTask implements Runnable {
    public final ApiResponse resultInfo;
    public final String inputEmail;
    public final LViewPager pager;
    public final TextView view;
    public final LoginEmailFragment fragment;
    public final LViewSwitcher switcher;

    public EmailCodeResultTask(ApiResponse resultInfo, LoginEmailFragment owner, LViewSwitcher switcher, String inputEmail, LViewPager pager, TextView view) {
        this.resultInfo = resultInfo;
        this.fragment = owner;
        this.switcher = switcher;
        this.inputEmail = inputEmail;
        this.pager = pager;
        this.view = view;
    }

    @Override
    public final void run() {
        CountdownCallback countdownListener;
        String email = this.inputEmail;
        // The message is shown only when it is non-empty and the fragment is not detached. The
        // remaining steps run either way.
        if (!TextUtils.isEmpty(this.resultInfo.getMessage()) && !this.fragment.isDetached()) {
            Snackbar.make(this.switcher, this.resultInfo.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        // The time is wall-clock milliseconds from System.currentTimeMillis, stored together with
        // the email it belongs to.
        this.fragment.lastRequestTime = System.currentTimeMillis();
        this.fragment.lastRequestEmail = email;
        this.pager.setCurrentItem(1);
        CountdownTimer countdownTimer = this.fragment.countdownTimer;
        // With no timer set, no countdown runs and the button keeps its current state. Otherwise a
        // new CountdownCallback bound to this button is started with the fragment's
        // requestIntervalMillis.
        if (countdownTimer != null) {
            LoginEmailFragment outer = this.fragment;
            final TextView requestButton = this.view;
            CountdownTimer countdownTimer2 = countdownTimer;
            countdownListener = new CountdownCallback(requestButton, outer);
            countdownTimer2.start2(outer.requestIntervalMillis, countdownListener);
        }
    }
}
