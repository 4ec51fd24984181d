/*
 * Dialog button listener that asks the phone login fragment to send a verification code again. It
 * uses the phone and area code captured when the listener was built and ignores which button was
 * pressed.
 */
package app.login;

import android.content.DialogInterface;

public final class ConfirmRetryClick implements DialogInterface.OnClickListener {
    public final LoginPhoneFragment fragment;
    public final String phone;
    public final String areaCode;

    public ConfirmRetryClick(LoginPhoneFragment fragment, String phone, String areaCode) {
        this.fragment = fragment;
        this.phone = phone;
        this.areaCode = areaCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.sendVerificationCode(this.phone, this.areaCode);
    }
}
