/*
 * Shows a message in a long snackbar anchored on the given view switcher, unless the login
 * fragment has been detached by the time the runnable runs. Both kind branches do the same work,
 * so kind does not change the result.
 */
package app.login;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarRunnable implements Runnable {
    /**
     * Any value other than 0 takes the default branch, whose body matches case 0.
     */
    public final int                kind;
    public final LoginEmailFragment fragment;
    public final LViewSwitcher      switcher;
    public final String             msg;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.fragment;
                LViewSwitcher switcher = this.switcher;
                String msgStr = this.msg;
                // These calls throw if the fragment or the message is null, before any UI call is
                // made.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(msgStr, "$msg");
                // The message is dropped rather than kept for later when the fragment is detached,
                // so a delayed post shows nothing.
                if (!fragment.isDetached()) {
                    Snackbar.make(switcher, msgStr, Snackbar.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                LViewSwitcher switcher = this.switcher;
                String msgStr = this.msg;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(msgStr, "$msg");
                if (!fragment.isDetached()) {
                    Snackbar.make(switcher, msgStr, Snackbar.LENGTH_LONG).show();
                }
                break;
            }
        }

    }

    public SnackbarRunnable(LoginEmailFragment fragment, LViewSwitcher switcher, String msg, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.switcher = switcher;
        this.msg = msg;
    }

}
