/*
 * Dismiss listener with an empty callback; the capture dialog registers it, so closing that dialog
 * does nothing extra.
 */
package app.dialog;

import android.content.DialogInterface;

public final class EmptyDismissListener2 implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // No operation
    }
}
