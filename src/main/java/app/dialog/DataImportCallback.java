/*
 * Receives the outcome of an import. On success it shows a long "finished" toast on the activity
 * and dismisses the import dialog. On failure it shows the given message in a short snackbar on
 * the dialog's view and leaves the dialog open.
 */
package app.dialog;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.RalreRel;
import app.location.ProSnackbar;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class DataImportCallback implements RalreRel.ResultCallback {

    public final DataImportDialog owner;

    public DataImportCallback(DataImportDialog parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess() {

        DataImportDialog parent = owner;

        ToastUtils.show(parent.fragment, parent.fragment.getString(R.string.d_data_import_hint_import_finish), Toast.LENGTH_LONG);
        parent.dialog.dismiss();
    }

    @Override
    public void onError(String msg) {
        ProSnackbar.createSnackbar(owner.dialogView, msg, Snackbar.LENGTH_SHORT).show();
    }
}
