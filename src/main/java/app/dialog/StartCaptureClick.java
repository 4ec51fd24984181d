/*
 * Handler for the start button: begins capture with checkMock true, so the active-mock check runs.
 */
package app.dialog;

import android.view.View;

public final class StartCaptureClick implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public StartCaptureClick(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startLocationCapture(true);
    }
}
