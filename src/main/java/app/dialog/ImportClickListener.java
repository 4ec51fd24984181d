/*
 * Handles a tap on the import dialog's import button. A licensed user first gets a confirmation
 * dialog that cannot be cancelled, and only its Continue button runs the checks. Those checks
 * cover a non-empty path, storage permission, and that the path names an existing file. The code
 * then collects the checked keys and posts an ImportTask, and DataImportCallback reports the
 * result.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.RalreRel;
import app.ralrerel.ImportTask;
import app.ralrerel.LicenseChecker;
import app.location.ProSnackbar;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public final class ImportClickListener implements android.view.View.OnClickListener {
    public final DataImportDialog owner;

    public ImportClickListener(DataImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // An unlicensed user only sees the pro-status snackbar, and no confirmation dialog
        // appears.
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(owner.importButton);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment);
            builder.setMessage(R.string.d_data_import_warn_overlay_data);
            // Cancel has a null listener, so it just closes the confirmation and nothing is
            // imported.
            builder.setNegativeButton(R.string.d_data_import_btn_cancel, null);
            builder.setPositiveButton(R.string.d_data_import_btn_continue, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // The button is disabled while the checks run and is enabled again at the end
                    // of this handler, in every branch.
                    owner.importButton.setEnabled(false);
                    DataImportDialog mockImportView = owner;
                    // The trimmed text is both what gets checked and what is handed to ImportTask.
                    String dataFile = mockImportView.pathEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(dataFile)) {
                        ProSnackbar.createSnackbar(mockImportView.dialogView, mockImportView.fragment.getString(R.string.d_data_import_hint_path_notnull), Snackbar.LENGTH_SHORT).show();
                    } else if (!DataImportDialog.checkStoragePermission(mockImportView.fragment)) {
                        ProSnackbar.createSnackbar(mockImportView.dialogView, mockImportView.fragment.getString(R.string.d_data_export_hint_storage_permission), Snackbar.LENGTH_SHORT).show();
                    } else if (!new File(dataFile).isFile()) {
                        ProSnackbar.createSnackbar(mockImportView.dialogView, mockImportView.fragment.getString(R.string.d_data_import_hint_datafile_not_exist), Snackbar.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> importDataKeys = new ArrayList<>();
                        // The keys follow the order of menuItems and include only the checked
                        // items.
                        for (DataImportDialog.MenuItem2 item : mockImportView.menuItems) {
                            if (item.checked) {
                                importDataKeys.add(item.key);
                            }
                        }
                        if (!importDataKeys.isEmpty()) {
                            RalreRel importer = new RalreRel();
                            DataImportCallback resultCallback = new DataImportCallback(mockImportView);
                            // The same permission pair is checked again without requesting it.
                            // A failure goes to DataImportCallback.onError.
                            if (!(ContextCompat.checkSelfPermission(mockImportView.fragment, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mockImportView.fragment, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                                resultCallback.onError("READ_EXTERNAL_STORAGE permission has been denied.");
                            } else {
                                // The task runs on the workHandler of the new RalreRel
                                // instance, together with the path and the selected keys.
                                importer.workHandler.post(new ImportTask(mockImportView.fragment, resultCallback, importer, dataFile, importDataKeys));
                            }
                        } else {
                            // Shown when every item is unchecked.
                            ProSnackbar.createSnackbar(mockImportView.dialogView, mockImportView.fragment.getString(R.string.d_data_import_hint_please_select_datas), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    // This runs once the task is posted, so the import itself may still be in
                    // progress.
                    owner.importButton.setEnabled(true);
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }
}
