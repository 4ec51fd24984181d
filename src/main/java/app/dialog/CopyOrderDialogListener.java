/*
 * Dialog button handler that reads the order code now shown in the owner dialog and passes it,
 * possibly empty, to the resubmit dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CopyOrderDialogListener implements DialogInterface.OnClickListener {

    public final OrderCodeDialog owner;

    public CopyOrderDialogListener(OrderCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = owner.orderCodeText.getText().toString();
        ResubmitDialog.showResubmitDialog(owner.context, code);
    }
}
