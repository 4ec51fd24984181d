/*
 * Dialog button listener with an empty body, so pressing the button runs no code of its own.
 */
package app.login;

import android.content.DialogInterface;

public final class DismissClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
