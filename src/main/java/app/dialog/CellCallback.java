/*
 * Carries the capture dialog into the cell-info stage so that stage's completion tasks can update
 * it.
 */
package app.dialog;

import app.location.SystemServices;

public final class CellCallback implements SystemServices.ErrorListener {

    public final LocationCaptureDialog dialog;

    public CellCallback(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }
}
