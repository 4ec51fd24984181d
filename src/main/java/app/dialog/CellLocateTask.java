/*
 * Runs once a GPS fix is in: it puts the fix's address into the name field as the default, moves
 * the indicators from GPS to cell, and then either listens for cell info or reports why it cannot.
 * The error paths hand off to the wifi stage through CellFailedTask, but only while the dialog is
 * still showing. The listening path passes CellCallback to CellInfoListener and CellInfoPoller,
 * which continue from there.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.location.CellInfoListener;
import app.location.CellInfoPoller;
import app.location.SystemServices;
import androidx.core.content.ContextCompat;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class CellLocateTask implements Runnable {

    public final LocationCallback listener;

    public CellLocateTask(LocationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        LocationCallback callback = listener;
        LocationCaptureDialog dialog = callback.dialog;
        dialog.nameEdit.setText(dialog.location.getAddress());
        dialog.gpsState.setState(2);
        dialog.cellState.setState(1);

        // Shared by the listener path and the error path, so both lead back to this dialog.
        CellCallback cellCallback = new CellCallback(dialog);
        SystemServices locator = dialog.locator;
        TelephonyManager manager = locator.telephonyManager;
        int simState = manager.getSimState();
        // Only UNKNOWN and ABSENT count as no SIM, so any other SIM state, such as a locked or
        // not-ready card, passes this check.
        boolean hasSim = !(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT);
        Context context = locator.context;

        int messageId;
        // The checks run in order and only the first failure is reported: no SIM first, then
        // missing fine location permission, then a disabled network provider.
        if (!hasSim) {
            messageId = R.string.location_capture_hint_err_call_simnotexist;
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            messageId = R.string.location_capture_hint_err_locperm_denied;
        } else {
            if (locator.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                System.currentTimeMillis();
                // The no-argument Handler binds to the calling thread's Looper, so run() must
                // execute on a Looper thread. The timeout poller and the cell listener both use
                // this handler.
                Handler handler = new Handler();
                CellInfoListener cellListener = new CellInfoListener(locator, handler, cellCallback);
                // Give up on cell info after 8 seconds
                handler.postDelayed(new CellInfoPoller(locator, cellListener), 8000L);
                // The 8-second poller is already queued when listening begins, and the return
                // skips the error reporting below.
                manager.listen(cellListener, PhoneStateListener.LISTEN_CELL_INFO);
                return;
            }
            messageId = R.string.location_capture_hint_err_call_netloc_disabled;
        }

        String message = context.getString(messageId);
        // If the dialog was dismissed meanwhile, no toast appears and the wifi stage is never
        // started.
        if (dialog.dialog.isShowing()) {
            ToastUtils.show(dialog.context, message, Toast.LENGTH_SHORT);
            dialog.cellState.post(new CellFailedTask(cellCallback));
        }
    }
}
