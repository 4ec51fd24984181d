/*
 * Stops the owning payment dialog's countdown timer when that dialog is dismissed, so it doesn't
 * keep ticking afterwards; a null timer is skipped.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlipayPayDialog owner;

    public DialogDismissListener(AlipayPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.countDownTimer != null) {
            owner.countDownTimer.cancel();
        }
    }
}
