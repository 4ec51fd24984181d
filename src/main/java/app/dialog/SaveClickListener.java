/*
 * Turns a finished capture into a saved place. It builds a Place2 copy of the fix with a
 * time-based id, an optional name and capped neighbour lists, then hands it to the main fragment
 * through the dialog's listener.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.alone.ui.LocationCaptureHost;
import app.alone.ui.LocationCaptureListener;
import app.alone.ui.MainFragment;
import app.info.Place2;
import app.location.ProSnackbar;

import dev.velrinor.fakelocation.R;

public final class SaveClickListener implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public SaveClickListener(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        LocationCaptureDialog dialog = this.dialog;

        // Without a fix, nothing is saved and the dialog stays open.
        if (dialog.location == null) {
            ProSnackbar.createSnackbar(dialog.gpsState, dialog.context.getString(R.string.d_location_capture_hint_gps_isnull), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed before the listener is checked, so with no listener the capture
        // is closed and discarded.
        dialog.dialog.dismiss();

        if (dialog.listener == null) {
            return;
        }

        Place2 place = new Place2();
        place.set(dialog.location);
        // The id is the current epoch milliseconds as text, so two saves in the same millisecond
        // get equal ids.
        place.setId(String.valueOf(System.currentTimeMillis()));
        place.setFrom(1);

        String name = dialog.nameEdit.getText().toString().trim();
        if(!name.isEmpty()){
            place.setName(name);
        }

        // Caps cells at 30 and wifis at 15, keeping the first entries in list order; for example,
        // 42 cells become entries 0 to 29. The trimmed subList views are written back to the
        // dialog.
        if(dialog.nearbyCells != null && dialog.nearbyCells.size() > 30)
            dialog.nearbyCells = dialog.nearbyCells.subList(0, 30);

        if(dialog.nearbyWifis != null && dialog.nearbyWifis.size() > 15)
            dialog.nearbyWifis = dialog.nearbyWifis.subList(0, 15);

        place.setNearbyCells(dialog.nearbyCells);
        place.setNearbyWifis(dialog.nearbyWifis);

        // This cast requires the listener to be a LocationCaptureListener; its outer host supplies
        // the fragment that receives the place.
        LocationCaptureHost host = ((LocationCaptureListener) dialog.listener).outer;

        MainFragment.selectLocation(host.fragment, place);
    }
}
