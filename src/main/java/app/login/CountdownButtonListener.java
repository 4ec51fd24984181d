/*
 * Drives the "request code" button from a CountdownTimer. start disables and dims the button,
 * onTick shows the label with the remaining seconds, and end or stop re-enable it with the plain
 * label.
 */
package app.login;

import android.widget.TextView;

import app.util.CountdownTimer;
import dev.velrinor.fakelocation.R;

public final class CountdownButtonListener implements CountdownTimer.TimerListener {
    public final TextView button;
    public final LoginPhoneFragment fragment;

    public CountdownButtonListener(TextView button, LoginPhoneFragment fragment) {
        this.button = button;
        this.fragment = fragment;
    }

    @Override
    public final void end() {
        // Fragment.getString needs an attached fragment, so callbacks arriving after it is removed
        // are dropped.
        if (!this.fragment.isAdded()) {
            return;
        }
        TextView btnRequestCode = button;
        btnRequestCode.setEnabled(true);
        btnRequestCode.setText(this.fragment.getString(R.string.a_login_btn_requestcode));
        btnRequestCode.setAlpha(1.0f);
    }

    @Override
    public final void start() {
        TextView btnRequestCode = button;
        btnRequestCode.setEnabled(false);
        btnRequestCode.setAlpha(0.5f);
    }

    @Override
    public final void stop() {
        if (!this.fragment.isAdded()) {
            return;
        }
        TextView btnRequestCode = button;
        btnRequestCode.setEnabled(true);
        btnRequestCode.setText(this.fragment.getString(R.string.a_login_btn_requestcode));
        btnRequestCode.setAlpha(1.0f);
    }

    @Override
    public final void onTick(long countdownSecond) {
        if (!this.fragment.isAdded()) {
            return;
        }
        String strCountDown = this.fragment.getString(R.string.a_login_btn_requestcode);
        StringBuilder sb = new StringBuilder();
        sb.append(strCountDown);
        sb.append('(');
        // The value is divided by 1000 before display, e.g. 59000 shows as "(59)".
        sb.append(countdownSecond / 1000);
        sb.append(')');
        String strFinal = sb.toString();
        button.setText(strFinal);
    }
}
