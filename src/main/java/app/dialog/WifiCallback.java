/*
 * Carries the capture dialog into the wifi scan so the tasks that follow it can update that
 * dialog.
 */
package app.dialog;

import app.location.SystemServices;

public final class WifiCallback implements SystemServices.ScanCallback {

    public final LocationCaptureDialog dialog;

    public WifiCallback(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }
}
