package com.velrinor.common.mocklocation.service;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

import app.info.CellInfo2;
import app.info.Place2;
import app.ipc.MockLocationManager;
import app.ralrerel.MockSettings;
import app.util.NotificationHelper;

import dev.velrinor.fakelocation.R;

/**
 * The no-root mock: hands the place it is given to Android's LocationManager through test
 * providers (gps, and network unless switched off), again every updateInterval ms while mocking,
 * so every app that asks Android for a position gets that place. Its binder is the
 * MockLocationManager the app's client calls in no-root mode.
 */
public class MockLocationNorootService extends Service {
    /** Milliseconds between two hand-overs of the place. */
    public static long updateInterval = 1000;
    /** The running service, null while none runs. */
    public static MockLocationNorootService instance;

    public boolean networkEnabled = true;
    public boolean useNetworkOnly;
    public final ServiceBinder binder = new ServiceBinder(this);
    public final List<String> providers = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LocationManager locationManager;
    public Location location;
    public boolean mocking;

    public final Runnable pushTask = new Runnable() {
        @Override
        public void run() {
            push();
            handler.postDelayed(this, updateInterval);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            NotificationHelper helper = new NotificationHelper(this, "MockLocationNorootService");
            helper.builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).setOngoing(true);
            startForeground(1001, helper.builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Started by the app's client: mocks the current place unless a mock already runs. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mocking) {
            Place2 place = MockSettings.addressSettings.getCurrentLocation();
            if (location == null && place != null) location = place.toLocation();
            start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        instance = null;
        super.onDestroy();
    }

    /** Puts the test providers in place and starts handing over the place; Android refuses
     * (SecurityException) unless this app is the selected mock location app. */
    public synchronized void start() {
        stop();
        try {
            if (!useNetworkOnly) addProvider(LocationManager.GPS_PROVIDER);
            if (networkEnabled || useNetworkOnly) addProvider(LocationManager.NETWORK_PROVIDER);
            mocking = true;
            pushTask.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stop();
        }
    }

    public synchronized void stop() {
        handler.removeCallbacks(pushTask);
        mocking = false;
        for (String name : providers) {
            try {
                locationManager.removeTestProvider(name);
            } catch (RuntimeException ignored) {
            }
        }
        providers.clear();
    }

    public synchronized void addProvider(String name) {
        try {
            locationManager.removeTestProvider(name);
        } catch (RuntimeException ignored) {
        }
        locationManager.addTestProvider(name, false, false, false, false, true, true, true,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled(name, true);
        if (!providers.contains(name)) providers.add(name);
    }

    /** Hands the place to each test provider as a fresh fix. */
    public synchronized void push() {
        Location place = location;
        if (!mocking || place == null) return;
        for (String name : providers) {
            Location fix = new Location(place);
            fix.setProvider(name);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.setTestProviderLocation(name, fix);
        }
    }

    /** The service's MockLocationManager; owner is the service it acts on. */
    public static final class ServiceBinder extends MockLocationManager.Stub {
        public final MockLocationNorootService owner;

        ServiceBinder(MockLocationNorootService owner) {
            this.owner = owner;
        }

        @Override
        public void startMocking() {
            owner.start();
        }

        @Override
        public void stopMocking() {
            owner.stop();
        }

        @Override
        public void disableAll() {
            owner.stop();
        }

        @Override
        public boolean isMockEnabled() {
            return owner.mocking;
        }

        @Override
        public void setLocation(Location location) {
            owner.location = location;
            owner.push();
        }

        @Override
        public Location getLocation() {
            return owner.location;
        }

        @Override
        public void clearMockState() {
            owner.location = null;
        }

        @Override
        public void addTestProvider(String provider, String providerType) {
            owner.addProvider(provider);
        }

        @Override
        public boolean isProviderAvailable() {
            return !owner.providers.isEmpty();
        }

        @Override
        public void setNetworkEnabled(boolean enable) {
            owner.networkEnabled = enable;
        }

        @Override
        public void setUseNetworkOnly(boolean enable) {
            owner.useNetworkOnly = enable;
        }

        @Override
        public void setUpdateInterval(long intervalMs) {
            updateInterval = intervalMs;
        }

        @Override
        public boolean isGpsEnabled() {
            return false;
        }

        // Test providers reach every app alike and carry no cells, SIM, GPS status, speed
        // model or steps: these settings have nothing to act on without root.
        @Override
        public void setAllowedPackages(List<String> list) {
        }

        @Override
        public void setEnabledProviders(ArrayList<String> providers) {
        }

        @Override
        public void setAutoRestart(boolean enable) {
        }

        @Override
        public void setGpsEnabled(boolean enable) {
        }

        @Override
        public void setElapsedTime(long elapsedTime) {
        }

        @Override
        public void setDebugMode(boolean enable) {
        }

        @Override
        public void setDeviceInfos(ArrayList<CellInfo2> deviceInfos) {
        }

        @Override
        public void setSubscriptionInfos(ArrayList<SubscriptionInfo> infos) {
        }

        @Override
        public void setTimeout(long timeoutMs) {
        }

        @Override
        public void registerCallback(IBinder callback) {
        }

        @Override
        public void setSpeed(float speedMs) {
        }

        @Override
        public void setSteps(long steps) {
        }
    }
}
