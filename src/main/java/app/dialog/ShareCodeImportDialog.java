package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.alone.ui.DialogChoiceListener.ImportSessionHost;
import app.info.Place2;

import dev.velrinor.fakelocation.R;

import app.common.CollectionUtils;

import java.util.List;

/**
 * Two-step import: the paste dialog built here, then the preview built by showAddress.
 */
public final class ShareCodeImportDialog {
    public final FragmentActivity context;
    public final ImportCallback parent;

    public EditText codeInput;

    public AlertDialog dialog;
    public CheckBox cellsCheckBox;
    public CheckBox wifisCheckBox;
    public TextView latLngView;
    public TextView countryView;
    public TextView nameView;

    /**
     * parent is stored as ImportCallback but must be an ImportSessionHost; ImportConfirmListener
     * casts it back to that type.
     */
    public ShareCodeImportDialog(FragmentActivity context, ImportSessionHost parent) {
        this.context = context;
        this.parent = parent;

        View view = View.inflate(context, R.layout.v_sharecode_edittext_import, null);
        codeInput = view.findViewById(R.id.v_sharecode_et_code);

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(R.string.d_address_import_title);
        dlg.setView(view);
        dlg.setCancelable(false);
        // No listener is given here. Parsing has to be attached to the button after show();
        // otherwise a click only dismisses the dialog.
        dlg.setPositiveButton(R.string.d_address_import_btn_parse, null);
        dlg.setNegativeButton(R.string.d_address_import_btn_cancel, null);

        dialog = dlg.create();
    }

    /**
     * Each call inflates a new view and replaces owner's view fields. ImportConfirmListener reads
     * the checkboxes through owner, so only the latest preview's boxes count.
     */
    public static void showAddress(ShareCodeImportDialog owner, FragmentActivity context, Place2 address) {
        View mView = View.inflate(context, R.layout.dialog_address_export, null);
        owner.nameView = (TextView) mView.findViewById(R.id.d_address_export_tv_name);
        owner.countryView = (TextView) mView.findViewById(R.id.d_address_export_tv_country);
        owner.latLngView = (TextView) mView.findViewById(R.id.d_address_export_tv_latlong);
        owner.cellsCheckBox = (CheckBox) mView.findViewById(R.id.d_address_export_cb_cells);
        owner.wifisCheckBox = (CheckBox) mView.findViewById(R.id.d_address_export_cb_wifis);

        owner.nameView.setText(TextUtils.isEmpty(address.name) ? address.getAddress() : address.getName());
        owner.countryView.setText(address.city + " • " + address.country);
        owner.latLngView.setText((float) address.getLatitude() + "," + (float) address.getLongitude());

        List cells = address.getNearbyCells();
        List wifis = address.getNearbyWifis();
        // Same rule as the export dialog: a non-empty list enables and checks its box with its
        // count. An empty list disables and unchecks it, so that list is never imported.
        if (CollectionUtils.isNotEmpty(cells)) {
            owner.cellsCheckBox.setEnabled(true);
            owner.cellsCheckBox.setText(owner.cellsCheckBox.getText().toString() + "(" + cells.size() + ")");
            owner.cellsCheckBox.setChecked(true);
        } else {
            owner.cellsCheckBox.setEnabled(false);
            owner.cellsCheckBox.setText(owner.cellsCheckBox.getText().toString() + "(0)");
            owner.cellsCheckBox.setChecked(false);
        }
        if (CollectionUtils.isNotEmpty(wifis)) {
            owner.wifisCheckBox.setEnabled(true);
            owner.wifisCheckBox.setText(owner.wifisCheckBox.getText().toString() + "(" + wifis.size() + ")");
            owner.wifisCheckBox.setChecked(true);
        } else {
            owner.wifisCheckBox.setEnabled(false);
            owner.wifisCheckBox.setText(owner.wifisCheckBox.getText().toString() + "(0)");
            owner.wifisCheckBox.setChecked(false);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(R.string.d_address_import_i_title);
        dlg.setView(mView);
        dlg.setCancelable(false);
        dlg.setPositiveButton(R.string.d_address_import_i_btn_import, null);
        dlg.setNegativeButton(R.string.d_address_import_i_btn_cancel, null);

        // show() must come before getButton(), which returns null until the dialog is shown. A
        // listener set directly on the button stops the automatic dismiss, so an unlicensed click
        // leaves the preview open.
        AlertDialog dialog = dlg.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ImportConfirmListener(owner, address, dialog));
    }

    /* Host that opened the import dialog. */
    public interface ImportCallback {

    }
}
