/*
 * Shared state for one package dialog: the context, the shown AlertDialog that is dismissed on
 * success, and the optional listener that the cancel and submit handlers notify.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import app.info.DiyPackage;

public final class DialogHost {
    public final Context context;
    public AlertDialog dialog;
    public DialogHost.Listener listener;

    public interface Listener {
        void onCancel();

        void onSubmitted(DiyPackage newDiyPackage);
    }

    public DialogHost(BaseActivity context) {
        this.context = context;
    }
}
