/*
 * Links the GPS stage to its dialog; CellLocateTask and GpsFailedTask reach the dialog through it.
 */
package app.dialog;

import app.location.SystemServices;

public final class LocationCallback implements SystemServices.ScanListener {

    public final LocationCaptureDialog dialog;

    public LocationCallback(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }
}
