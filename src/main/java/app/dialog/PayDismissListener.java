/*
 * Cancels the dialog's countdown timer, if one was started, when the dialog is dismissed so its
 * callbacks stop changing the buttons.
 */
package app.dialog;

import android.content.DialogInterface;

public final class PayDismissListener implements DialogInterface.OnDismissListener {

    public final OrderCodeDialog owner;

    public PayDismissListener(OrderCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //去除计时器
        if (owner.helper != null) {
            owner.helper.cancel();
        }
    }
}
