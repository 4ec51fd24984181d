/*
 * Neutral-button handler of the share-code import dialog. It opens a file picker through a new
 * DataImportDialog bound to the same activity, and the button press also closes the share-code
 * dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ImportFromFileListener implements DialogInterface.OnClickListener {
    public final ShareCodeImportDialog importDialog;

    public ImportFromFileListener(ShareCodeImportDialog dialog) {
        importDialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DataImportDialog dlgImport = new DataImportDialog(importDialog.context);
        dlgImport.showFilePicker();
    }
}
