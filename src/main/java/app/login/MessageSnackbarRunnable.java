/*
 * Shows a given message in a long Snackbar anchored on the view switcher. The detached check
 * happens when run executes, not when the runnable is built, so a page detached in between shows
 * nothing.
 */
package app.login;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class MessageSnackbarRunnable implements Runnable {
    public final int kind;
    public final LoginPhoneFragment fragment;
    public final LViewSwitcher switcher;
    public final String msg;

    public MessageSnackbarRunnable(LoginPhoneFragment fragment, LViewSwitcher switcher, String msg, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.switcher = switcher;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if (!this.fragment.isDetached()) {
            Snackbar.make(this.switcher, this.msg, Snackbar.LENGTH_LONG).show();
        }

    }
}
