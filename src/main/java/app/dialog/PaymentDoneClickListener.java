/*
 * When the QR dialog's close button is tapped, this turns the payment dialog's negative button
 * into a payment-done button handled by PayDoneButtonListener. It also lets the payment dialog be
 * cancelled again.
 */
package app.dialog;

import android.content.DialogInterface;

public final class PaymentDoneClickListener implements DialogInterface.OnClickListener {

    public final QrCodeDialogTask task;

    public PaymentDoneClickListener(QrCodeDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.negativeButton.setText("支付完成");
        // Replacing the View click listener stops this button from dismissing the dialog by
        // itself.
        task.owner.negativeButton.setOnClickListener(new PayDoneButtonListener(this));
        task.owner.dialog.setCancelable(true);
    }
}
