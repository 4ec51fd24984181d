/*
 * Captures the device's real position in three stages: a GPS fix, then nearby cell info, then a
 * wifi scan. Each stage has a StateView that is set to 1 when the stage starts and to 2 or 3 when
 * it ends. show() arms the positive button, and startLocationCapture checks the license, active
 * mocking, permissions and the GPS and wifi switches before starting a LocationTracker. Later
 * stages run as posted tasks chained through callback objects that hold this dialog. finishCapture
 * finally turns the button into Save, and SaveClickListener reads the location, nearbyCells and
 * nearbyWifis fields.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.antidetect.AntiDetectManager;
import app.ralrerel.LicenseChecker;
import app.info.CellInfo2;
import app.info.Place2;
import app.info.WifiNetwork;
import app.location.LocationResultHandler;
import app.location.LocationTracker;
import app.location.ProSnackbar;
import app.location.SystemServices;
import app.location.WifiScanTask;
import app.mocklocation2.MockLocationManager;
import androidx.core.content.ContextCompat;
import app.toast.ToastUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.widget.StateView;
import com.velrinor.lib.factory.utils.LAskPermissions;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a dialog to help user get current location.
 */
public final class LocationCaptureDialog {

    /**
     * The host activity, used for alert dialogs, strings and toasts.
     */
    public final Context context;
    /**
     * Shared system-service holder; it also keeps the LocationTracker created for the current
     * capture.
     */
    public final SystemServices locator;

    /**
     * One indicator per stage; gpsState also anchors the dialog's snackbars.
     */
    public StateView gpsState;
    public StateView cellState;
    public StateView wifiState;

    /**
     * CellLocateTask pre-fills it with the fix's address; on save, its trimmed text becomes the
     * place name unless it is blank.
     */
    public EditText nameEdit;
    /**
     * Set only in show(), and the capture methods use it, so show() must run before any capture
     * starts.
     */
    public Button actionButton;
    public AlertDialog dialog;

    /**
     * The captured fix; saving is refused while it is null.
     */
    public Place2 location;
    /**
     * On save, the first 30 cells and first 15 wifis are kept.
     */
    public List<CellInfo2> nearbyCells;
    public List<WifiNetwork> nearbyWifis;

    /**
     * Must be a LocationCaptureListener, because SaveClickListener casts it; if it is null, the
     * dialog still closes but no place is delivered.
     */
    public CaptureListener listener;

    /**
     * Builds the dialog without showing it; button handlers come in show(), because AlertDialog
     * creates its buttons only when shown.
     */
    public LocationCaptureDialog(FragmentActivity activity){

        this.context = activity;
        this.locator = new SystemServices(activity);

        View layout = View.inflate(activity, R.layout.dialog_location_capture, null);
        gpsState = layout.findViewById(R.id.d_location_capture_sv_gps_state);
        cellState = layout.findViewById(R.id.d_location_capture_sv_cell_state);
        wifiState = layout.findViewById(R.id.d_location_capture_sv_wifi_state);
        nameEdit = layout.findViewById(R.id.d_location_capture_et_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        builder.setTitle(R.string.d_location_capture_title);
        // A null listener here lets show() attach its own handler, so a tap does not dismiss the
        // dialog automatically.
        builder.setPositiveButton(R.string.d_location_capture_btn_start, null);
        builder.setNegativeButton(R.string.d_location_capture_btn_cancel, null);
        // Back presses and outside taps cannot interrupt a capture.
        builder.setCancelable(false);
        builder.setOnDismissListener(new EmptyDismissListener2());

        dialog = builder.create();
    }

    /** Shows the dialog; its positive button starts the capture. */
    public final void show() {
        dialog.show();
        actionButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        actionButton.setOnClickListener(new StartCaptureClick(this));
    }

    /**
     * With checkMock true, the mock and anti-detect check runs. Each failed precondition returns
     * early without disabling the button, so the user can simply tap again.
     */
    public final void startLocationCapture(boolean checkMock){

        // Without a license, the pro notice is shown and nothing starts.
        if(!LicenseChecker.isLicensed()){
            ProSnackbar.showProStatus(gpsState);
            return;
        }

        Context context = this.context;

        // If mocking or anti-detect is active, the user is asked first. Choosing close only stops
        // them and shows a toast; capture does not start, so start must be tapped again. Declining
        // re-enters with checkMock false to skip this check.
        if(checkMock && (MockLocationManager.InstanceHolder.instance.isMocking() || AntiDetectManager.Holder.INSTANCE.isActive())){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.d_location_capture_hint_closemock);
            builder.setPositiveButton(R.string.d_location_capture_hint_closemock_btn_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MockLocationManager mock_mgr = MockLocationManager.InstanceHolder.instance;
                    mock_mgr.stopMocking();
                    AntiDetectManager.Holder.INSTANCE.stop();
                    ToastUtils.show(context, context.getString(R.string.d_location_capture_hint_closemock_closed), Toast.LENGTH_SHORT);
                }
            });
            builder.setNegativeButton(R.string.d_location_capture_hint_closemock_btn_unclose, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startLocationCapture(false);
                }
            });
            builder.show();

            return;
        }

        // Gathers every missing permission so one request covers them all; the method then
        // returns, and capture must be restarted after they are granted.
        List<String> permList = new ArrayList<String>();

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
            permList.add(Manifest.permission.ACCESS_WIFI_STATE);

        if(!permList.isEmpty()) {
            LAskPermissions.requestIfNeeded(context, permList.toArray(new String[] {}), null);
            return;
        }

        SystemServices locator = this.locator;

        // Both the GPS provider and wifi must be on; the final stage also needs wifi enabled.
        if(!locator.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !locator.wifiManager.isWifiEnabled()){

            ProSnackbar.createSnackbar(gpsState, context.getString(R.string.d_location_capture_hint_open_gpswifi), Snackbar.LENGTH_LONG).show();

            return;
        }

        // The button stays disabled until GpsFailedTask or finishCapture re-enables it.
        actionButton.setEnabled(false);
        actionButton.setText(R.string.d_location_capture_hint_captureing);

        this.gpsState.setState(1);

        LocationCallback callback = new LocationCallback(this);
        Context serviceContext = locator.context;

        // Here either fine or coarse permission is enough. A failure is reported through
        // GpsFailedTask, which restores the start button; if the dialog is hidden, the button
        // stays disabled.
        if(ContextCompat.checkSelfPermission(serviceContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(serviceContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            String message = serviceContext.getString(R.string.location_capture_hint_err_locperm_denied);
            if (dialog.isShowing()) {
                ToastUtils.show(context, message, Toast.LENGTH_SHORT);
                gpsState.post(new GpsFailedTask(callback));
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        // The handler receives the callback that links the next stages back to this dialog.
        // Storing the tracker on locator makes it the one the block below configures.
        LocationTracker tracker = new LocationTracker(serviceContext, new LocationResultHandler(locator, startTime, callback));
        locator.locationTracker = tracker;

        // Force GPS on and switch the client to high accuracy before requesting a location
        if (!(tracker.gpsOpened & LocationTracker.isGpsEnabled(tracker.context))) {
            LocationTracker current = locator.locationTracker;
            Context trackerContext = current.context;
            if (!LocationTracker.isGpsEnabled(trackerContext)) {
                // Writing this secure setting needs WRITE_SECURE_SETTINGS. A failure is only
                // logged, and the client options below are still applied.
                try {
                    Settings.Secure.setLocationProviderEnabled(trackerContext.getContentResolver(), "gps", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            current.clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            current.gpsOpened = true;
            current.clientOption.setOpenGps(true);
            LocationClient client = current.client;
            // With no client yet, only the stored option changes. Otherwise the client is stopped
            // and started with the new options, and a fix is requested.
            if (client != null) {
                client.setLocOption(current.clientOption);
                current.client.stop();
                current.client.start();
                current.requestLocation();
            }
        }
        // Registers the handler for the fixes, then asks for one.
        locator.locationTracker.startTracking();
    }

    /**
     * Runs the wifi stage and is called by both cell tasks once the cell stage ends. If wifi is
     * disabled, it shows a toast and posts WifiFailedTask; otherwise the scan runs on a new thread
     * with a WifiCallback for this dialog.
     */
    public static void startCellCapture(LocationCaptureDialog captureDialog) {

        captureDialog.wifiState.setState(1);

        WifiCallback callback = new WifiCallback(captureDialog);
        SystemServices locator = captureDialog.locator;

        if (!locator.wifiManager.isWifiEnabled()) {
            String message = locator.context.getString(R.string.location_capture_hint_err_wifi_disabled);
            // If the dialog was closed, nothing is posted and finishCapture never runs.
            if (captureDialog.dialog.isShowing()) {
                ToastUtils.show(captureDialog.context, message, Toast.LENGTH_SHORT);
                captureDialog.wifiState.post(new WifiFailedTask(callback));
            }
        } else {
            new Thread(new WifiScanTask(locator, callback)).start();
        }
    }

    /**
     * The last step, called by both wifi tasks whether or not the scan worked. Save is therefore
     * offered even when cell or wifi data is missing, but only while the dialog is showing.
     */
    public static void finishCapture(LocationCaptureDialog captureDialog) {

        if (captureDialog.dialog.isShowing()) {

            ProSnackbar.createSnackbar(captureDialog.gpsState, captureDialog.context.getString(R.string.d_location_capture_hint_capture_finish), Snackbar.LENGTH_SHORT).show();

            captureDialog.actionButton.setEnabled(true);
            captureDialog.actionButton.setText(R.string.d_location_capture_btn_save);
            captureDialog.actionButton.setOnClickListener(new SaveClickListener(captureDialog));
        }
    }

    /**
     * Declares no methods; users cast it to the concrete type they need.
     */
    public interface CaptureListener {

    }

}
