/*
 * Reacts to the update dialog closing: a forced update (isForceUpdate equal to 1) ends the
 * process, and any other dismissal finishes the activity that owns the dialog, if it has one.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.velrinor.common.version.UpdateCallbackHolder;

public final class ForceUpdateDismissListener implements DialogInterface.OnDismissListener {
    public final UpdateCallbackHolder owner;

    public ForceUpdateDismissListener(UpdateCallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.updateInfo.isForceUpdate == 1) {
            System.exit(0);
        }
        // Else the dialog's empty host activity closes with it.
        Activity host = ((Dialog) dialog).getOwnerActivity();
        if (host != null) host.finish();
    }
}
