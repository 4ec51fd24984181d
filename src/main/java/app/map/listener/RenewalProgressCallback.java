/*
 * Popup callback that shows the activity's ad text view on the UI thread when an item index above
 * zero is selected. Zero, negative values and dismissal do nothing.
 */
package app.map.listener;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import app.common.view.PopupCallback;

public final class RenewalProgressCallback implements PopupCallback {
    public final RenewalActivity activity;

    public RenewalProgressCallback(RenewalActivity renewalActivity) {
        this.activity = renewalActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        if (i > 0) {
            RenewalActivity renewalActivity = activity;
            renewalActivity.runOnUiThread(new RenewalSuccessTask(renewalActivity, 1));
        }
    }

    @Override
    public final void onDismiss() {
    }
}
