/*
 * Builds, but does not show, a dialog for exporting a saved place as a share code. The constructor
 * inflates the export layout, fills in the place's name, city and country, and coordinates, and
 * sets up one checkbox for the place's nearby cells and one for its Wi-Fi records. Other listeners
 * read the public fields later: the checkbox states decide what gets exported, and the dialog
 * field is what is shown and then dismissed.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.info.Place2;

import dev.velrinor.fakelocation.R;

import app.common.CollectionUtils;

import java.util.List;

public final class AddressExportDialog {
    public final Context context;
    public final Place2 address;

    public AlertDialog dialog;
    public TextView nameView;
    public TextView countryView;
    public TextView latLngView;
    public CheckBox cellsCheckBox;
    public CheckBox wifisCheckBox;

    /**
     * Each instance inflates its own view, so the count suffixes below are appended to the
     * layout's original labels exactly once.
     */
    public AddressExportDialog(FragmentActivity context, Place2 mAddress) {
        this.context = context;
        this.address = mAddress;

        View mView = View.inflate(context, R.layout.dialog_address_export, null);

        //region <ui>
        nameView = mView.findViewById(R.id.d_address_export_tv_name);
        countryView = mView.findViewById(R.id.d_address_export_tv_country);
        latLngView = mView.findViewById(R.id.d_address_export_tv_latlong);
        cellsCheckBox = mView.findViewById(R.id.d_address_export_cb_cells);
        wifisCheckBox = mView.findViewById(R.id.d_address_export_cb_wifis);
        //endregion

        nameView.setText(TextUtils.isEmpty(address.name) ? address.getAddress() : address.getName());
        countryView.setText(address.city + " • " + address.country);
        // Casting to float cuts the printed coordinates to float precision (about seven
        // significant digits). They are joined by a comma with no space.
        latLngView.setText((float) address.getLatitude() + "," + (float) address.getLongitude());

        //region <cell & wifi>
        List cells = address.getNearbyCells();
        List wifis = address.getNearbyWifis();
        // A non-empty list gives an enabled, pre-checked box with its count, such as the label
        // followed by "(3)" for three cells. An empty or null list gives a disabled, unchecked box
        // ending in "(0)", so that data can't be exported.
        if (CollectionUtils.isNotEmpty(cells)) {
            cellsCheckBox.setEnabled(true);
            cellsCheckBox.setText(cellsCheckBox.getText().toString() + "(" + cells.size() + ")");
            cellsCheckBox.setChecked(true);
        } else {
            cellsCheckBox.setEnabled(false);
            cellsCheckBox.setText(cellsCheckBox.getText().toString() + "(0)");
            cellsCheckBox.setChecked(false);
        }
        if (CollectionUtils.isNotEmpty(wifis)) {
            wifisCheckBox.setEnabled(true);
            wifisCheckBox.setText(wifisCheckBox.getText().toString() + "(" + wifis.size() + ")");
            wifisCheckBox.setChecked(true);
        } else {
            wifisCheckBox.setEnabled(false);
            wifisCheckBox.setText(wifisCheckBox.getText().toString() + "(0)");
            wifisCheckBox.setChecked(false);
        }
        //endregion

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(R.string.d_address_export_title);
        dlg.setView(mView);
        dlg.setCancelable(false);
        dlg.setPositiveButton(R.string.d_address_export_btn_gensharecode, null);
        dlg.setNegativeButton(R.string.d_address_export_btn_cancel, null);

        dialog = dlg.create();
    }
}
