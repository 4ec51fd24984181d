/*
 * Ends a failed GPS stage: sets the GPS indicator to state 3 and re-enables the action button with
 * its start label. It then points the button back at StartCaptureClick, so a retry begins from the
 * license and mock checks.
 */
package app.dialog;

import dev.velrinor.fakelocation.R;

public final class GpsFailedTask implements Runnable {

    public final LocationCallback listener;

    public GpsFailedTask(LocationCallback callback) {
        this.listener = callback;
    }

    @Override
    public void run() {
        LocationCallback callback = listener;
        callback.dialog.gpsState.setState(3);

        LocationCaptureDialog dialog = callback.dialog;

        dialog.actionButton.setEnabled(true);
        dialog.actionButton.setText(R.string.d_location_capture_btn_start);
        dialog.actionButton.setOnClickListener(new StartCaptureClick(dialog));
    }
}
