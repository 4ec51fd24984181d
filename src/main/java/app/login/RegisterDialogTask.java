package app.login;

import androidx.appcompat.app.AlertDialog;

import dev.velrinor.fakelocation.R;

/** Tells that no account has this phone number and offers to register it with a code. */
public final class RegisterDialogTask implements Runnable {
    public final LoginPhoneFragment fragment;
    public final String phone;
    public final String areaCode;

    /** Takes phone and areaCode in SendPhoneCodeCallback's order and hands them on in it. */
    public RegisterDialogTask(LoginPhoneFragment fragment, String phone, String areaCode) {
        this.fragment = fragment;
        this.phone = phone;
        this.areaCode = areaCode;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(this.fragment.context)
                .setMessage(this.fragment.getString(R.string.login_user_not_exist_hint))
                .setPositiveButton(this.fragment.getString(R.string.login_user_not_exist_btn_regist), new ConfirmRetryClick(this.fragment, this.phone, this.areaCode))
                .setNegativeButton(this.fragment.getString(R.string.login_user_not_exist_btn_switch_account), new DismissClick())
                .show();
    }
}
