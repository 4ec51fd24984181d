/*
 * Dismiss listener for the mode dialog that does nothing on dismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ModeDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
