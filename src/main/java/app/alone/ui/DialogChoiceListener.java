package app.alone.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ImportParseListener;
import app.dialog.ShareCodeImportDialog;

/**
 * The page's add-place menu: 0 picks a place on the map, 1 captures the real position, 2 imports
 * a share code.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;

    public DialogChoiceListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                MainFragment.startSelectLocation(fragment, null);
                break;
            case 1:
                new LocationCaptureHost(fragment).show();
                break;
            case 2:
                ShareCodeImportDialog importDialog = new ShareCodeImportDialog(fragment.context, new ImportSessionHost(this));
                importDialog.dialog.show();
                importDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ImportParseListener(importDialog));
                break;
        }
    }

    /** The import dialog's way back to the page that opened it. */
    public static final class ImportSessionHost implements ShareCodeImportDialog.ImportCallback {
        public final DialogChoiceListener listener;

        public ImportSessionHost(DialogChoiceListener listener) {
            this.listener = listener;
        }
    }
}
