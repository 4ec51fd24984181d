/*
 * Handles taps on the cell row of the mock-cell popup by starting a nearby-cell query for the
 * popup's location, asking the user to confirm first when the location's from value is 1 or 2.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dev.velrinor.fakelocation.R;

public final class CellLayoutClickListener implements View.OnClickListener {

    public final MockCellPopup popup;

    public CellLayoutClickListener(MockCellPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.location == null) {
            return;
        }

        // The switch is disabled while a query is running (queryCells turns it off and each
        // callback that touches the views turns it back on), so this stops a second tap from
        // starting an overlapping request.
        if (!popup.switchView.isEnabled()) {
            return;
        }

        if (popup.location.getFrom() == 1 || popup.location.getFrom() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(popup.context);
            builder.setMessage(R.string.d_settings_mock_cell_hint_overcells);
            builder.setNegativeButton(R.string.d_settings_mock_cell_btn_overcells_cancel, null);
            builder.setPositiveButton(R.string.d_settings_mock_cell_btn_overcells_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The location is checked again because the popup's public field can change
                    // between showing the confirmation and pressing continue.
                    if (popup.location != null) {
                        popup.queryCells(popup.location.getLatitude(), popup.location.getLongitude());
                    }
                }
            });
            builder.show();
        } else {
            if (popup.location != null) {
                popup.queryCells(popup.location.getLatitude(), popup.location.getLongitude());
            }
        }

    }
}
