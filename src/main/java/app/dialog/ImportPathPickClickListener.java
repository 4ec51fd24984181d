/*
 * Opens the file chooser at the Downloads folder of external storage and writes the absolute path
 * of the selected entry into the import dialog's path field.
 */
package app.dialog;

import android.os.Environment;
import android.view.View;

import app.util.FileChooserFragment;

import java.io.File;

public final class ImportPathPickClickListener implements android.view.View.OnClickListener {
    public final DataImportDialog owner;

    public ImportPathPickClickListener(DataImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FileChooserFragment.Builder builder = new FileChooserFragment.Builder(owner.fragment);
        builder.listener = new FileChooserFragment.OnFileSelectedListener() {
            public final void onFileSelected(File file) {
                owner.pathEdit.setText(file.getAbsolutePath());
            }
        };
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        // Unlike the export picker, the selected path is used as it is, with no file name
        // appended.
        builder.initialPath = path == null ? File.separator : path;
        builder.show();
    }
}
