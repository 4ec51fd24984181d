/*
 * Shows a message on the renewal screen as a Runnable, so callers off the UI thread can pass it to
 * runOnUiThread. The index chooses the form. 0 gives a short ProSnackbar on the window's decor
 * view. 1 gives a long Snackbar on the activity's root view. Any other value gives that same long
 * Snackbar and also resets the trial button's label.
 */
package app.map.listener;

import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import dev.velrinor.fakelocation.R;

import app.location.ProSnackbar;
import kotlin.jvm.internal.Intrinsics;

public final class RenewalMessageTask implements Runnable {
    public final int index;
    public final RenewalActivity activity;
    public final String message;

    public RenewalMessageTask(RenewalActivity activity, String str, int i) {
        index = i;
        this.activity = activity;
        message = str;
    }

    @Override
    public final void run() {
        int i = index;
        String str = message;
        RenewalActivity renewalActivity = activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                ProSnackbar.createSnackbar(renewalActivity.getWindow().getDecorView(), str, Snackbar.LENGTH_SHORT).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$msg");
                Snackbar.make(renewalActivity.rootView, str, Snackbar.LENGTH_LONG).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$msg");
                Snackbar.make(renewalActivity.rootView, str, Snackbar.LENGTH_LONG).show();
                ((Button) renewalActivity.getCachedView(R.id.a_renewal_btn_trypro)).setText(renewalActivity.context.getString(R.string.a_renewal_btn_trypro));
                return;
        }
    }
}
