/*
 * Foreground service that puts the joystick overlay ("rocker") on screen and connects it to
 * location updates. onCreate checks the ExpiryCodec status and the package name and stops the
 * service if either fails. Otherwise it goes to the foreground with an ongoing notification, fills
 * the shared RockerController singleton with the inflated overlay, its RockerView and an
 * orientation sensor, and adds the overlay as a floating window near the middle of the screen.
 * onDestroy undoes this on the same singleton: it pushes the disabled-apps list again while
 * mocking, unregisters the sensor, removes the overlay and the menu, and releases the geocoder.
 * onBind always returns null.
 */
package com.velrinor.fakelocation.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrinor.fakelocation.widget.RockerView;

import androidx.core.app.NotificationCompat;

import dev.velrinor.fakelocation.R;

import app.common.CollectionUtils;
import app.config2.ConfigLoader;
import app.codec.ExpiryCodec;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.location.MenuToggleListener;
import app.location.OverlayRefreshTask;
import app.location.RockerController;
import app.location.RockerLocationUpdater;
import app.location.RockerRotationListener;
import app.location.RockerViewListener;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.storage.PreferenceStore;
import app.util.DensityUtils;
import app.util.FloatingWindowManager;
import app.util.NotificationHelper;
import app.util.OrientationUtils;

public class RockerService extends Service {
    public final static int defaultFlag = 0;
    /**
     * Fixed id passed to startForeground; stopForeground(true) in onDestroy removes the
     * notification shown under this id.
     */
    public final int notificationId = 1000;
    public final String channelId = "RockerService";

    public RockerService() {
        super();

    }

    /**
     * Each call builds a new NotificationHelper on channel "RockerService" and returns a freshly
     * built notification.
     */
    public final Notification buildNotification() {
        NotificationHelper notificationHelper = new NotificationHelper(this, channelId);
        NotificationCompat.Builder builder = notificationHelper.builder;
        // Ongoing and not auto-cancelled
        builder.setAutoCancel(false).setOngoing(true);
        builder.setContentTitle(getString(R.string.s_rocker_notify_title));
        String message = getString(R.string.s_rocker_notify_content);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setWhen(System.currentTimeMillis());
        notificationHelper.setLargeIcon(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // 0 is NotificationCompat.PRIORITY_DEFAULT.
        builder.setPriority(0);
        // Tapping the notification opens the "home" intent from CollectionUtils with defaultPage
        // 0.
        notificationHelper.setContentIntent(CollectionUtils.getIntent("home").putExtra("defaultPage", 0));
        return notificationHelper.builder.build();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Same gate as in onCreate; null is returned either way, so no client can bind, and a
        // failed check also stops the service.
        if (!(0 == ExpiryCodec.getStatus() && "dev.velrinor.fakelocation".equals(getPackageName()))) {
            stopSelf();
        }

        return null;

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        boolean go;
        // Both conditions are required: status 0 and this exact package name. stopSelf only asks
        // for shutdown and does not end onCreate, which is why the early return below is needed.
        if (0 == ExpiryCodec.getStatus() && "dev.velrinor.fakelocation".equals(getPackageName())) {
            go = true;
        } else {
            go = false;
            stopSelf();
        }
        if (!go) {
            return;
        }
        try {
            // If startForeground throws, the error is printed and setup continues without
            // foreground status.
            startForeground(notificationId, buildNotification());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The controller is a process-wide singleton; the fields set here are read back in
        // onDestroy and by the listeners created below.
        RockerController rockerController = RockerController.InstanceHolder.instance;
        rockerController.context = getApplicationContext();
        rockerController.rockerView = View.inflate(this, R.layout.layout_rocker, null);
        TextView speedTextView = (TextView) rockerController.rockerView.findViewById(R.id.l_rocker_tv_speed);
        rockerController.rockerWidget = (RockerView) rockerController.rockerView.findViewById(R.id.l_rocker_rv);
        // The lock needs a license. The stored "rocker_lock" value defaults to the license state,
        // and when unlicensed the && forces false whatever is stored.
        rockerController.rockerWidget.setRockerLockEnabled(LicenseChecker.isLicensed() && MockSettings.generalSettings.getBoolean("rocker_lock", LicenseChecker.isLicensed()));
        rockerController.rockerWidget.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        RockerLocationUpdater rockerLocationUpdater = new RockerLocationUpdater(this, speedTextView);
        // Angle changes from the joystick go to RockerLocationUpdater, which also holds the speed
        // label so it can update it.
        rockerController.rockerWidget.setOnAngleChangeListener(rockerLocationUpdater);
        RockerViewListener rockerViewListener = new RockerViewListener(this);
        rockerController.rockerWidget.setOnRockerListener(rockerViewListener);
        View compassView = rockerController.rockerView.findViewById(R.id.l_rocker_iv_csys);
        View directionView = rockerController.rockerView.findViewById(R.id.l_rocker_iv_orientation);
        // Rotation updates from the sensor turn the compass and direction images through this
        // listener.
        RockerRotationListener rockerRotationListener = new RockerRotationListener(compassView, directionView);
        rockerController.orientationSensor = new OrientationUtils(this, rockerRotationListener);
        View settingsButton = rockerController.rockerView.findViewById(R.id.l_rocker_btn_settings);
        // The status is read again here. If it is no longer 0, the settings button gets no
        // listener and mockStepEnabled keeps whatever value the singleton already held.
        boolean b = ExpiryCodec.getStatus() == 0;
        if (b) {
            settingsButton.setOnClickListener(new MenuToggleListener());
            // Step mocking needs both the stored preference and a valid license.
            rockerController.mockStepEnabled = MockPrefs.shared.isMockStep() && LicenseChecker.isLicensed();
        }
        try {
            FloatingWindowManager.removeFloatingView(rockerController.rockerView);
            Context applicationContext = rockerController.context.getApplicationContext();
            View floatingView = rockerController.rockerView;
            // x is half the screen width minus 60 dp; for example, on a screen 1080 px wide where
            // 60 dp is 180 px, x = 540 − 180 = 360.
            int x = DensityUtils.screenWidth(rockerController.context.getApplicationContext()) / 2 - DensityUtils.dpToPx(rockerController.context.getApplicationContext(), 60.0f);
            WindowManager windowManager = (WindowManager) rockerController.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // y is half the display height minus 120 dp; for example, with a height of 2340 px
            // where 120 dp is 360 px, y = 1170 − 360 = 810. The controller itself is passed along
            // as well.
            FloatingWindowManager.addFloatingView(applicationContext, floatingView, x, metrics.heightPixels / 2 - DensityUtils.dpToPx(rockerController.context.getApplicationContext(), 120.0f), rockerController);
            // The sensor starts only after the overlay has been added; if any step above throws,
            // the catch skips this start and everything after it in the block.
            rockerController.orientationSensor.start();
            PreferenceStore runtimePrefs = new PreferenceStore(rockerController.context, "runtime");
            // The first-use flag in the "runtime" store defaults to true and is written as false
            // immediately, so the delayed refresh below runs only on the first start ever.
            boolean isFirstUse_FloatRocker = runtimePrefs.getBoolean("isFirstUse_FloatRocker", true);
            if (isFirstUse_FloatRocker) {
                runtimePrefs.putBoolean2("isFirstUse_FloatRocker", false);
            }
            if (isFirstUse_FloatRocker) {
                // Posted to the view's queue to run 600 ms later, after onCreate has returned.
                rockerController.rockerView.postDelayed(new OverlayRefreshTask(), 600L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When route mode is on, the location manager receives the disabled-apps list from
        // ConfigLoader at startup.
        if (MockRouteClient.INSTANCE.isRouteEnabled()) {
            MockLocationManager.InstanceHolder.instance.setTargetList(ConfigLoader.getDisabledApps());
        }
    }

    @Override
    public final void onDestroy() {
        // Leaves the foreground and removes the notification before any other cleanup.
        stopForeground(true);
        RockerController rockerController = RockerController.InstanceHolder.instance;
        try {
            MockLocationManager mockLocationManager = MockLocationManager.InstanceHolder.instance;
            // Only while mocking: the disabled-apps list goes to whichever path is active, which
            // is the location manager when route mode is off and the route client when it is on.
            if (mockLocationManager.isMocking()) {
                if (!MockRouteClient.INSTANCE.isRouteEnabled()) {
                    mockLocationManager.setTargetList(ConfigLoader.getDisabledApps());
                } else {
                    MockRouteClient.INSTANCE.setTargetList(ConfigLoader.getDisabledApps());
                }
            }
            OrientationUtils orientationSensor = rockerController.orientationSensor;
            SensorManager sensorManager = orientationSensor.sensorManager;
            // The null check and the reset that follows make sure the sensor listener is
            // unregistered at most once.
            if (sensorManager != null) {
                sensorManager.unregisterListener(orientationSensor);
                orientationSensor.sensorManager = null;
            }
            FloatingWindowManager.removeFloatingView(rockerController.rockerView);
            // The menu view is removed as well, whether or not the menu was ever opened, and the
            // flag below marks it closed for the next start.
            FloatingWindowManager.removeFloatingView(rockerController.menuView);
            rockerController.menuOpen = false;
            // The geocoder is destroyed and dropped so that the next start begins without one.
            if (rockerController.geoCoder != null) {
                rockerController.geoCoder.destroy();
                rockerController.geoCoder = null;
            }
        } catch (Exception e) {
            // An exception here skips the remaining cleanup steps, but super.onDestroy still runs
            // afterwards.
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
