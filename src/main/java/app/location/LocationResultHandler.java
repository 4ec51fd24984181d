package app.location;

import app.dialog.CellLocateTask;
import app.dialog.GpsFailedTask;
import app.dialog.LocationCallback;
import app.dialog.LocationCaptureDialog;
import app.info.Place2;
import app.util.CoordinateConverter2;

/**
 * GPS stage of the location capture: the first fix becomes the dialog's place and the cell stage
 * follows; with no fix within 20 s of the start the stage fails.
 */
public final class LocationResultHandler implements LocationTracker.LocationCallback {
    public static final long TIMEOUT_MILLIS = 20000L;

    public final SystemServices services;
    public final long startTime;
    public final LocationCallback callback;

    public LocationResultHandler(SystemServices services, long startTime, LocationCallback callback) {
        this.services = services;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void deliver(LocationTracker.LocationInfo info) {
        LocationCaptureDialog dialog = callback.dialog;
        boolean fixed = info.latitude != 0.0 || info.longitude != 0.0;
        if (!fixed && System.currentTimeMillis() - startTime < TIMEOUT_MILLIS && dialog.dialog.isShowing()) return;
        services.locationTracker.stopTracking();
        if (!dialog.dialog.isShowing()) return;
        if (!fixed) {
            dialog.gpsState.post(new GpsFailedTask(callback));
            return;
        }
        // The tracker reports GCJ-02; places are stored in WGS-84.
        double[] stored = CoordinateConverter2.convertBack(info.latitude, info.longitude);
        Place2 place = new Place2(null, info.country, info.city, info.address, stored[0], stored[1]);
        if (info.altitude != -30000.0D) place.setAltitude(info.altitude);
        dialog.location = place;
        dialog.gpsState.post(new CellLocateTask(callback));
    }
}
