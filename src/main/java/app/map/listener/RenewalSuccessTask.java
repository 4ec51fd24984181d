/*
 * Runnable for renewal-screen UI updates posted with runOnUiThread. Index 0 shows the
 * purchase-success message in a ProSnackbar that stays until dismissed. Any other index makes the
 * ad text view visible.
 */
package app.map.listener;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;
import com.velrinor.lib.ads.widget.AdTextView;

import dev.velrinor.fakelocation.R;

import app.location.ProSnackbar;
import kotlin.jvm.internal.Intrinsics;

public final class RenewalSuccessTask implements Runnable {
    public final int index;
    public final RenewalActivity activity;

    public RenewalSuccessTask(RenewalActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // RenewalPurchaseCallback posts index 0 after a successful purchase, and
        // RenewalProgressCallback posts index 1.
        int i = index;
        RenewalActivity renewalActivity = activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                // The message stays up until the user taps OK. The empty listener only gives the
                // action button something to call.
                Snackbar createSnackbar = ProSnackbar.createSnackbar(renewalActivity.getWindow().getDecorView(), renewalActivity.getString(R.string.a_renewal_google_pay_success), Snackbar.LENGTH_INDEFINITE);
                createSnackbar.setAction("OK", new EmptyClickListener());
                createSnackbar.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                ((AdTextView) renewalActivity.getCachedView(R.id.a_renewal_adtv)).setVisibility(View.VISIBLE);
                return;
        }
    }
}
