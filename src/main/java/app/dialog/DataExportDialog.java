/*
 * Builds the export dialog: a multi-choice list of seven data categories, all checked at first,
 * plus a view holding a save-path field and a folder-picker button. Each DataItem pairs a shown
 * label with the key that is passed to the export, and the choice listener flips the selected flag
 * of the item at the clicked index. The export button gets DataExportClickListener in the show
 * listener, and that listener reads dataItems, pathInput and confirmButton from this object. The
 * default path is a timestamped .bak name in the Downloads folder of external storage, and picking
 * a folder keeps that same file name.
 */
package app.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.location.ProSnackbar;
import app.util.FileChooserFragment;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class DataExportDialog {
    /**
     * Null until the dialog is shown; the show listener sets it.
     */
    public Button confirmButton;
    public final FragmentActivity activity;
    public View contentView;
    /**
     * The constructor creates this dialog but does not show it.
     */
    public AlertDialog dialog;

    /**
     * The order must match the labels given to setMultiChoiceItems, because the choice listener
     * looks items up by index.
     */
    public ArrayList<DataItem> dataItems;
    public EditText pathInput;

    public DataExportDialog(final FragmentActivity activity) {
        this.activity = activity;

        this.dataItems = new ArrayList<>();
        // this.new is needed here because DataItem is an inner class tied to this dialog instance.
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_fakeloc), "address"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_route), "route"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_wifi), "wifis"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_alone), "alone"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_hide), "antidetect"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.f_hideroot_title), "hideroot"));
        this.dataItems.add(this.new DataItem(activity.getString(R.string.drawer_menu_settings), "settings"));


        // These are parallel arrays for setMultiChoiceItems, where index i describes
        // dataItems.get(i). Each checked state starts as true, set by the DataItem constructor.
        String[] temp1 = new String[this.dataItems.size()];
        boolean[] temp2 = new boolean[this.dataItems.size()];
        int i = 0;
        while (i < this.dataItems.size()) {
            temp1[i] = this.dataItems.get(i).label;
            temp2[i] = this.dataItems.get(i).selected;
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.d_data_export_title);
        builder.setMultiChoiceItems(temp1, temp2, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
                dataItems.get(which).selected = isChecked;
            }
        });
        builder.setPositiveButton(R.string.d_data_export_btn_export, null);
        // Cancel keeps the default closing behaviour. Because setCancelable(false) is set below,
        // the back key and taps outside the dialog do not close it.
        builder.setNegativeButton(R.string.d_data_export_btn_cancel, null);
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {

            }
        });
        this.dialog = builder.create();

        // The view is set on the already created dialog, before the dialog is shown.
        contentView = View.inflate(activity, R.layout.dialog_data_export_v_path, null);
        dialog.setView(contentView);
        // The export button exists once the dialog shows; its own listener keeps the dialog open
        // until the export succeeds.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface d) {
                confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                confirmButton.setOnClickListener(new DataExportClickListener(DataExportDialog.this));
            }
        });
        pathInput = contentView.findViewById(R.id.d_data_export_et_savepath);
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is fixed when the dialog is built; a dialog built at 14:05:09 gives a name
        // ending in 140509.bak. The format has no explicit locale, so it uses the default locale.
        String defaultName = "FL_Datas_" + new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(currentTimeMillis)) + ".bak";
        this.pathInput.setText(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + defaultName);
        contentView.findViewById(R.id.d_data_export_btn_select_path).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without permission the picker is not opened; the check also requests any missing
                // permissions.
                if (!hasStoragePermission(activity)) {
                    ProSnackbar.createSnackbar(pathInput, activity.getString(R.string.d_data_export_hint_storage_permission), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                FileChooserFragment.Builder chooser = new FileChooserFragment.Builder(activity);
                chooser.listener = new FileChooserFragment.OnFileSelectedListener() {
                    @Override
                    public final void onFileSelected(File selectedFile) {
                        // The chosen entry is treated as a folder and the default file name is
                        // appended, so the timestamp stays the same as in the initial path.
                        pathInput.setText(selectedFile.getAbsolutePath() + File.separator + defaultName);
                    }
                };
                String rootPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
                chooser.initialPath = rootPath != null ? rootPath : File.separator;
                chooser.mimeFilter = "#######";
                chooser.show();
            }
        });
    }

    /**
     * Returns true only when both write and read external storage are granted. Otherwise it
     * requests both with request code 1000 and returns false at once, so the caller has to try
     * again after the user answers.
     */
    public static boolean hasStoragePermission(FragmentActivity activity) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
        }
        return granted;
    }

    public final class DataItem {
        public final String label;
        public final String key;
        /**
         * Starts as true, so every category is exported unless the user unchecks it.
         */
        public boolean selected;

        public DataItem(String label, String key) {
            this.selected = true;
            this.label = label;
            this.key = key;
        }
    }
}
