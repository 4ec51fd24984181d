/*
 * A dialog button listener with an empty body, so a click only lets the dialog close.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
