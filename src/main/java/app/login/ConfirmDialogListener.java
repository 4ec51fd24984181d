package app.login;

import android.content.DialogInterface;

/** Dialog button that asks for a code to the e-mail address that has no account yet. */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final LoginEmailFragment fragment;
    public final String loginName;

    public ConfirmDialogListener(LoginEmailFragment fragment, String loginName) {
        this.fragment = fragment;
        this.loginName = loginName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.requestCode(this.loginName);
    }
}
