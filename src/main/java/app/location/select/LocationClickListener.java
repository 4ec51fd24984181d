/*
 * Handles the buttons of the select-location map screen, each chosen by an action code fixed at
 * construction. Done returns the selected place to the caller, stamped with the altitude kept in
 * defaultAltitude, and closes the screen. The other codes request the last known location, open
 * the altitude dialog (whose AltitudeListener writes defaultAltitude back), or open the map layers
 * popup wired to ModeChangeListener.
 */
package app.location.select;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;

import dev.velrinor.fakelocation.R;

import app.info.Place2;
import app.map.widget.AltitudeDialog;
import app.map.widget.MapLayerPopup;
import app.location.ProSnackbar;

public final class LocationClickListener implements View.OnClickListener {

    /**
     * 0 is Done, 1 requests the last location, 2 opens the altitude dialog, and any other value
     * opens the layers popup.
     */
    public final int action;
    public final GoogleSelectLocationActivity activity;

    public LocationClickListener(GoogleSelectLocationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Place2 selectedAddress = activity.selectedAddress;
                if (selectedAddress == null) {
                    // Without a selected place the screen stays open, and a short snackbar
                    // anchored to the Done button asks for one.
                    ProSnackbar.createSnackbar((FloatingActionButton) activity.findCachedView(R.id.a_map_btn_done),
                            activity.getString(R.string.a_baidu_select_location_hint_please_select_location), Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    // The altitude is applied only at this point, so every dialog change made
                    // before Done is reflected, with the last value winning.
                    selectedAddress.setAltitude(activity.defaultAltitude);
                    // The caller reads the place under the "selectedAddress" key.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedAddress", activity.selectedAddress));
                    activity.finish();
                }
                break;
            }
            case 1:
                activity.requestLastLocation();
                break;
            case 2:
                AltitudeDialog.show(activity.context, activity.defaultAltitude, new AltitudeListener(activity));
                break;
            default: {
                // The popup starts on the current map type. Its negative y offset of one button
                // height lifts it from below the button to the button's top; for example, a
                // 56-pixel button gives an offset of -56.
                MapLayerPopup popup = new MapLayerPopup(activity.context);
                popup.setSelectedMode(activity.mapType);
                popup.onModeSelectedListener = new ModeChangeListener(activity);
                // Opens the popup over the layers button
                popup.showAsDropDown((FloatingActionButton) activity.findCachedView(R.id.a_select_loc_btn_plan_route_layers), 0,
                        -((FloatingActionButton) activity.findCachedView(R.id.a_select_loc_btn_plan_route_layers)).getHeight());
            }
        }
    }
}
