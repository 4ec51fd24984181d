/*
 * Dialog button handler that takes the order code currently shown in the owning payment dialog and
 * opens the resubmit dialog with it.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ClipboardCopyListener implements DialogInterface.OnClickListener {
    public final AlipayPayDialog owner;

    public ClipboardCopyListener(AlipayPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String orderCode = owner.orderCodeView.getText().toString();
        ResubmitDialog.showResubmitDialog(owner.context, orderCode);
    }
}
