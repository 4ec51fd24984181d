/*
 * Hides a progress bar and reports a failure's message in a long Snackbar on the view switcher.
 * Both constructors take the same four values in different parameter orders and record different
 * kinds. Each branch skips the Snackbar when the message is null or the fragment is detached.
 */
package app.login;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class ErrorSnackbarRunnable implements Runnable {
    public final int kind;
    public final ProgressBar progressBar;
    public final Throwable error;
    public final LoginPage fragment;
    public final LViewSwitcher switcher;

    public ErrorSnackbarRunnable(ProgressBar progressBar, Throwable error, LoginPage fragment, LViewSwitcher switcher) {
        this.kind = 0;
        this.progressBar = progressBar;
        this.error = error;
        this.fragment = fragment;
        this.switcher = switcher;
    }

    public ErrorSnackbarRunnable(ProgressBar progressBar, LoginPage fragment, Throwable error, LViewSwitcher switcher) {
        this.kind = 1;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.error = error;
        this.switcher = switcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The bar is hidden before any check, so the loading state ends even when no
                // Snackbar appears.
                this.progressBar.setVisibility(View.GONE);
                String message = this.error.getMessage();
                if (message != null && !this.fragment.isDetached()) {
                    Snackbar.make(this.switcher, message, Snackbar.LENGTH_LONG).show();
                }
                return;
            }
            default:
                this.progressBar.setVisibility(View.GONE);
                // This branch checks the fragment before reading the message, but the visible
                // outcome matches the kind 0 branch.
                if (!this.fragment.isDetached()) {
                    String message = this.error.getMessage();
                    if (message != null) {
                        Snackbar.make(this.switcher, message, Snackbar.LENGTH_LONG).show();
                    }
                }
                return;
        }
    }
}
