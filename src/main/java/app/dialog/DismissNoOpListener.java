/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissNoOpListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // intentional no-op
    }
}
