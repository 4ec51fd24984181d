/*
 * Handles a tap on the export dialog's positive button. It checks the licence, the save path and
 * storage permission, then collects the keys of the checked data items and posts an ExportTask to
 * a new background HandlerThread. A RalreRel.ResultCallback reports the result: on success it
 * shows a toast with the path and dismisses the dialog, and on error it shows the message in a
 * snackbar. The button is disabled while this runs and is enabled again before onClick returns,
 * whichever branch was taken.
 */
package app.dialog;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.RalreRel;
import app.ralrerel.ExportTask;
import app.ralrerel.LicenseChecker;
import app.location.ProSnackbar;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import app.toast.ToastUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class DataExportClickListener implements View.OnClickListener {
    /**
     * The dialog's show listener sets confirmButton before it attaches this listener, so
     * confirmButton is non-null whenever onClick runs.
     */
    public final DataExportDialog owner;

    public DataExportClickListener(DataExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmButton.setEnabled(false);
        // An unlicensed user only sees the pro-status snackbar, and nothing is exported.
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(owner.pathInput);
        } else {
            // Leading and trailing spaces are removed before the empty check, and the trimmed path
            // is what ExportTask receives.
            final String path = owner.pathInput.getText().toString().trim();
            if (StringUtils.isEmpty(path)) {
                ProSnackbar.createSnackbar(owner.pathInput, owner.activity.getString(R.string.d_data_export_hint_savepath_isnull), Snackbar.LENGTH_SHORT).show();
            } else if (!DataExportDialog.hasStoragePermission(owner.activity)) {
                ProSnackbar.createSnackbar(owner.pathInput, owner.activity.getString(R.string.d_data_export_hint_storage_permission), Snackbar.LENGTH_SHORT).show();
            } else {
                ArrayList<String> selectedDataKeys = new ArrayList<>();
                // The keys keep the order of dataItems. For example, with only route and settings
                // checked, the list is [route, settings].
                for (DataExportDialog.DataItem item : owner.dataItems) {
                    if (item.selected) {
                        selectedDataKeys.add(item.key);
                    }
                }
                // When every item is unchecked, a snackbar asks the user to select data, and no
                // thread is started.
                if (!selectedDataKeys.isEmpty()) {
                    // Each export that passes the checks starts a new HandlerThread named
                    // "RalreRel".
                    HandlerThread workThread = new HandlerThread("RalreRel");
                    workThread.start();
                    Handler workHandler = new Handler(workThread.getLooper());
                    final FragmentActivity activity = owner.activity;
                    final RalreRel.ResultCallback resultCallback = new RalreRel.ResultCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(activity,
                                    activity.getString(R.string.d_data_export_hint_export_to) + path,
                                    Toast.LENGTH_LONG);
                            // The dialog closes only on success. On error it stays open, so the
                            // path or the selection can be changed and export tried again.
                            owner.dialog.dismiss();
                        }

                        @Override
                        public void onError(String msg) {
                            ProSnackbar.createSnackbar(owner.pathInput, msg, Snackbar.LENGTH_SHORT).show();
                        }
                    };
                    // The permission pair is checked again just before posting, without requesting
                    // anything. A failure is reported through onError.
                    boolean hasPermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        resultCallback.onError("WRITE_EXTERNAL_STORAGE permission has been denied.");
                    } else {
                        workHandler.post(new ExportTask(activity, resultCallback, path, selectedDataKeys));
                    }
                } else {
                    ProSnackbar.createSnackbar(owner.pathInput, owner.activity.getString(R.string.d_data_export_hint_select_data), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        // This runs as soon as the checks and the post are done, so the export itself may still be
        // running on the worker thread.
        owner.confirmButton.setEnabled(true);
    }
}
