/*
 * An empty dialog button listener: clicking the button closes the dialog and does nothing else.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
