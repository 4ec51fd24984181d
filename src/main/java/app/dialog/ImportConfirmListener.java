/*
 * Handles the Import button on the share-code preview. For licensed users it copies the decoded
 * place, drops any cell or Wi-Fi list the user unchecked, closes both dialogs, stores the copy and
 * notifies the main fragment. Unlicensed users only get the pro status snackbar, and both dialogs
 * stay open.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.MockSettings;
import app.ralrerel.LicenseChecker;
import app.info.Place2;
import app.location.ProSnackbar;
import app.alone.ui.DialogChoiceListener;
import app.alone.ui.DialogChoiceListener.ImportSessionHost;
import app.alone.ui.MainFragment;

import dev.velrinor.fakelocation.R;

public final class ImportConfirmListener implements View.OnClickListener {
    public final Place2 address;
    public final AlertDialog dialog;
    public final ShareCodeImportDialog owner;

    public ImportConfirmListener(ShareCodeImportDialog owner, Place2 address, AlertDialog dialog) {
        this.owner = owner;
        this.address = address;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(owner.cellsCheckBox);
            return;
        }

        // Copying leaves the decoded place held here unchanged. The copy gets a fresh id made from
        // the millisecond clock.
        Place2 mAddress = new Place2();
        mAddress.set(address);
        mAddress.setId(System.currentTimeMillis() + "");
        mAddress.setFrom(2);    /* SC Import */

        if (!owner.cellsCheckBox.isChecked()) {
            mAddress.setNearbyCells(null);
        }

        if (!owner.wifisCheckBox.isChecked()) {
            mAddress.setNearbyWifis(null);
        }

        // The preview's button listener was attached after show(), which stops the automatic
        // dismiss, so both dialogs are closed here explicitly.
        dialog.dismiss();
        owner.dialog.dismiss();

        ImportSessionHost host = (ImportSessionHost) owner.parent;
        // History is reloaded only when addLocation reports an insert, but the finish snackbar
        // below is shown either way.
        boolean inserted = MockSettings.addressSettings.addLocation(-1, mAddress);
        DialogChoiceListener choiceListener = host.listener;
        if (inserted) {
            choiceListener.fragment.loadHistory();
        }

        MainFragment fragment = choiceListener.fragment;
        ProSnackbar.createSnackbar(fragment.getView(), fragment.getString(R.string.f_fakeloc_hint_location_import_finish), Snackbar.LENGTH_LONG).show();
    }
}
