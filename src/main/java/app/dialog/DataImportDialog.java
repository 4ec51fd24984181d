/*
 * Builds a non-cancelable checklist of seven data categories, all checked at first, and adds a
 * view holding a path field and a browse button. showFilePicker is the entry point: it checks
 * storage permissions and opens a file chooser at Downloads. Once a regular file is picked, it
 * fills the path, shows the dialog and attaches ImportClickListener to the import button. The
 * checked flags live in menuItems, which ImportClickListener can reach through the
 * DataImportDialog it is given.
 */
package app.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.util.FileChooserFragment;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides a dialog to import from external storage.
 */
public final class DataImportDialog {

    /**
     * The host activity despite the field name; it supplies strings, toasts, permission requests
     * and the file chooser.
     */
    public final FragmentActivity fragment;
    /**
     * Order matters: the checklist listener maps a row index straight into this list, so it must
     * match the items array built in the constructor.
     */
    public ArrayList<MenuItem2> menuItems;
    
    public View dialogView;
    public AlertDialog dialog;
    /**
     * Null until a file is picked, because it is looked up only after dialog.show(); AlertDialog
     * creates its buttons only when shown.
     */
    public Button importButton;
    public EditText pathEdit;

    /**
     * One checklist row. checked starts true, so every category is selected by default until the
     * multi-choice listener toggles it.
     */
    public final class MenuItem2 {

        public final String title;
        public final String key;
        public boolean checked;

        public MenuItem2(String title, String key) {
            this.title = title;
            this.key = key;
            this.checked = true;
        }
    }

    public DataImportDialog(FragmentActivity activity) {

        this.fragment = activity;

        // Each entry pairs a translated title with the key of the data it selects.
        this.menuItems = new ArrayList<>();
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_fakeloc), "address"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_route), "route"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_wifi), "wifis"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_alone), "alone"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_hide), "antidetect"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.f_hideroot_title), "hideroot"));
        this.menuItems.add(new MenuItem2(activity.getString(R.string.drawer_menu_settings), "settings"));

        // The builder takes parallel arrays, and copying from menuItems keeps row i bound to
        // menuItems.get(i).
        String[] items = new String[this.menuItems.size()];
        boolean[] enabled = new boolean[this.menuItems.size()];
        for (int i = 0; i < this.menuItems.size(); i++) {
            items[i] = this.menuItems.get(i).title;
            enabled[i] = this.menuItems.get(i).checked;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Keeps menuItems in step with each tick or untick, so the selection can be read later
        // through this object.
        builder.setMultiChoiceItems(items, enabled, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index, boolean checked) {
                menuItems.get(index).checked = checked;
            }
        });
        builder.setTitle(R.string.d_data_import_title);
        // A null listener goes in here. The real handler is set on the button after show(), which
        // stops a tap from dismissing the dialog on its own.
        builder.setPositiveButton(R.string.d_data_import_btn_import, null);
        builder.setNegativeButton(R.string.d_data_import_btn_cancel, null);
        // Back presses and outside taps cannot close it; only the buttons can.
        builder.setCancelable(false);
        builder.setOnDismissListener(new DismissNoOpListener());

        this.dialog = builder.create();

        // setView on the already created dialog still works, because the dialog builds its layout
        // on the first show().
        this.dialogView = View.inflate(activity, R.layout.dialog_data_import_v_path, null);
        this.dialog.setView(this.dialogView);
        this.pathEdit = this.dialogView.findViewById(R.id.d_data_export_et_savepath);
        this.dialogView.findViewById(R.id.d_data_export_btn_select_path).setOnClickListener(new ImportPathPickClickListener(this));
    }

    /**
     * Returns at once if the dialog is already showing, so the chooser never opens over a visible
     * import dialog.
     */
    public final void showFilePicker(){

        if(dialog.isShowing())
            return;

        FragmentActivity activity = this.fragment;

        // With a permission missing, this starts a request and aborts. Nothing here resumes after
        // the grant, so the user must trigger the picker again.
        if(!checkStoragePermission(activity)){
            ToastUtils.show(activity, activity.getString(R.string.d_data_export_hint_storage_permission), Toast.LENGTH_SHORT);
            return;
        }

        ToastUtils.show(activity, activity.getString(R.string.d_data_import_hint_please_select_data), Toast.LENGTH_LONG);

        FileChooserFragment.Builder fileDialog = new FileChooserFragment.Builder(activity);
        fileDialog.listener = new FileChooserFragment.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {

                String path = file.getAbsolutePath();

                // A picked item that is not a regular file, such as a directory or a path that no
                // longer exists, only gets a toast, and the dialog stays hidden.
                if(!new File(path).isFile()){
                    ToastUtils.show(fragment, fragment.getString(R.string.d_data_import_hint_data_file_notexist), Toast.LENGTH_SHORT);
                    return;
                }

                pathEdit.setText(path);
                // show() has to come before getButton, since the buttons exist only once the
                // dialog is shown. Each pick replaces the button's click listener with a new one.
                dialog.show();
                importButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                importButton.setEnabled(true);

                // A listener set directly on the button replaces AlertDialog's automatic dismiss,
                // so closing is left to the import code.
                importButton.setOnClickListener(new ImportClickListener(DataImportDialog.this));
            }
        };

        // Starts the chooser in the Download folder under primary external storage, for example
        // /storage/emulated/0/Download.
        String selectPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        if(selectPath == null)
            selectPath = File.separator;

        fileDialog.initialPath = selectPath;
        fileDialog.show();
    }

    /**
     * Returns true only if both read and write storage permissions are granted. If either is
     * missing, it requests both at once with request code 1000 and returns false, so callers must
     * treat false as "try later".
     */
    public static boolean checkStoragePermission(FragmentActivity activity){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1000);

            return false;
        } else {
            return true;
        }
    }

}
