/*
 * Copies the current order code to the clipboard when the second button of the payment-done
 * confirmation is tapped. It reaches the payment dialog through the listener chain.
 */
package app.dialog;

import android.content.DialogInterface;

import app.util.ClipboardUtils;

public final class CopyOrderCodeClickListener implements DialogInterface.OnClickListener {

    public final PayDoneButtonListener outer;

    public CopyOrderCodeClickListener(PayDoneButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String orderCode = outer.outer.task.owner.orderCodeView.getText().toString();
        ClipboardUtils.copyText(outer.outer.task.owner.context, orderCode);
    }
}
