/*
 * Dialog button handler that only forwards the click to the host's listener as onCancel, and does
 * nothing when no listener is set.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    public final DialogHost owner;

    public CancelListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener!=null)
            owner.listener.onCancel();
    }
}
