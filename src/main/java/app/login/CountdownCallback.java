/*
 * Drives the email page's request-code button from a CountdownTimer. Start disables and dims the
 * button, and each tick shows the remaining whole seconds. Stop or end re-enables it with its
 * plain label.
 */
package app.login;

import android.widget.TextView;

import app.util.CountdownTimer;

import dev.velrinor.fakelocation.R;

public final class CountdownCallback implements CountdownTimer.TimerListener {
    public final TextView view;
    public final LoginEmailFragment fragment;

    public CountdownCallback(TextView textView, LoginEmailFragment outer) {
        view = textView;
        fragment = outer;
    }

    @Override
    public void stop() {
        // The isAdded check skips updates once the fragment has left its activity, since getString
        // needs an attached fragment.
        if (this.fragment.isAdded()) {
            this.view.setEnabled(true);
            this.view.setText(this.fragment.getString(R.string.a_login_btn_requestcode));
            this.view.setAlpha(1.0f);
        }
    }

    @Override
    public void onTick(long millis) {
        if (this.fragment.isAdded()) {
            // Integer division truncates, so 59500 ms shows as the label followed by "(59)".
            this.view.setText(this.fragment.getString(R.string.a_login_btn_requestcode) + "(" + (millis / 1000) + ")");
        }
    }

    @Override
    public void end() {
        if (this.fragment.isAdded()) {
            this.view.setEnabled(true);
            this.view.setText(this.fragment.getString(R.string.a_login_btn_requestcode));
            this.view.setAlpha(1.0f);
        }
    }

    @Override
    public void start() {
        // Unlike the other three methods, start changes the view without an isAdded check.
        this.view.setEnabled(false);
        this.view.setAlpha(0.5f);
    }
}
