/*
 * Hides a progress bar and shows a message in a long Snackbar on the login content pager, found
 * through the page's view cache. The Snackbar appears only while the page is not detached.
 */
package app.login;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewPager;

import dev.velrinor.fakelocation.R;

public final class ShowErrorRunnable implements Runnable {
    public final int kind;
    public final ProgressBar progressBar;
    public final LoginPage fragment;
    public final String msg;

    public ShowErrorRunnable(ProgressBar progressBar, LoginPage fragment, String msg, int kind) {
        this.kind = kind;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public final void run() {
        LoginPage owner = this.fragment;
        View view = this.progressBar;
        // The bar is hidden before the detached check, so loading stops even when no message
        // appears.
        view.setVisibility(View.GONE);
        if (!owner.isDetached()) {
            Snackbar.make((LViewPager) owner.findCachedView(R.id.a_login_lvp_content), this.msg, Snackbar.LENGTH_LONG).show();
        }
    }
}
