package app.location;

import android.telephony.PhoneStateListener;

import app.dialog.CellFailedTask;
import app.dialog.LocationCaptureDialog;

/**
 * Ends the cell stage when no report came in time: asks the phone for its cells once, and fails
 * the stage when it names none.
 */
public final class CellInfoPoller implements Runnable {
    public final SystemServices services;
    public final CellInfoListener listener;

    public CellInfoPoller(SystemServices services, CellInfoListener listener) {
        this.services = services;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.onCellInfoChanged(services.telephonyManager.getAllCellInfo());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (listener.done) return;
        listener.done = true;
        services.telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        LocationCaptureDialog dialog = listener.callback.dialog;
        if (dialog.dialog.isShowing()) dialog.cellState.post(new CellFailedTask(listener.callback));
    }
}
