package app.alone.ui;

import app.dialog.LocationCaptureDialog;

/**
 * The capture dialog's listener; SaveClickListener reaches the page through outer.
 */
public final class LocationCaptureListener implements LocationCaptureDialog.CaptureListener {
    public final LocationCaptureHost outer;

    public LocationCaptureListener(LocationCaptureHost outer) {
        this.outer = outer;
    }
}
