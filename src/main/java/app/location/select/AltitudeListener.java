/*
 * Forwards the altitude chosen in the altitude dialog into the location activity's
 * defaultAltitude, which the Done button later stamps onto the selected place.
 */
package app.location.select;

import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;

import app.map.widget.AltitudeDialog;

public final class AltitudeListener implements AltitudeDialog.AltitudeCallback {

    public final GoogleSelectLocationActivity activity;

    public AltitudeListener(GoogleSelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAltitudeChanged(float altitude) {
        activity.defaultAltitude = altitude;
    }
}
