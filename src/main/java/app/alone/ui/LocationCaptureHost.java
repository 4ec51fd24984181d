package app.alone.ui;

import app.dialog.LocationCaptureDialog;

/**
 * Opens the capture dialog for the page; a saved capture becomes the page's current place.
 */
public final class LocationCaptureHost {
    public final MainFragment fragment;

    public LocationCaptureHost(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        LocationCaptureDialog dialog = new LocationCaptureDialog(fragment.context);
        dialog.listener = new LocationCaptureListener(this);
        dialog.show();
    }
}
