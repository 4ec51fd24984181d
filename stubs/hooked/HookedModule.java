// Stand-in of the hooked system module that a rooted phone loads: its location, Wi-Fi,
// anti-detection and hide-root managers keep and return what the app tells them, and start()
// hands them to the app the way the module does, by binding the app's MockServer.
package hooked;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;

import com.velrinor.common.mockserver.MockServer;

import java.util.ArrayList;
import java.util.List;

import app.info.CellInfo2;
import app.info.WifiNetwork;
import app.ipc.IHideRootManager;
import app.ipc.IMockAntiDetectionManager;
import app.ipc.IMockWifiManager;
import app.ipc.MockLocationManager;
import app.ipc.MockServerStub;

public final class HookedModule {
    public static LocationService location;
    public static WifiService wifi;
    public static AntiDetectionService antiDetection;
    public static HideRootService hideRoot;

    private HookedModule() {}

    /** Loads fresh managers and binds the app's MockServer to hand them over. */
    public static void start(Context context) {
        location = new LocationService();
        wifi = new WifiService();
        antiDetection = new AntiDetectionService();
        hideRoot = new HideRootService();
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), MockServer.class.getName()));
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder server) {
                try {
                    handOver(server, MockServerStub.TRANSACTION_setLocationManager, location);
                    handOver(server, MockServerStub.TRANSACTION_setWifiManager, wifi);
                    handOver(server, MockServerStub.TRANSACTION_setAntiDetectionManager, antiDetection);
                    handOver(server, MockServerStub.TRANSACTION_setHideRootManager, hideRoot);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private static void handOver(IBinder server, int code, IBinder manager) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(MockServerStub.DESCRIPTOR);
            data.writeStrongBinder(manager);
            server.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static final class LocationService extends MockLocationManager.Stub {
        public boolean mocking, gpsEnabled, networkEnabled = true, useNetworkOnly, autoRestart, debugMode;
        public Location location;
        public ArrayList<CellInfo2> cells = new ArrayList<>();
        public ArrayList<SubscriptionInfo> subscriptions = new ArrayList<>();
        public List<String> allowedPackages;
        public ArrayList<String> providers;
        public final List<String[]> options = new ArrayList<>();
        public long elapsedTime, timeout, updateInterval, steps;
        public float speed;
        public IBinder callback;

        @Override public void startMocking() { mocking = true; }
        @Override public void stopMocking() { mocking = false; }
        @Override public void disableAll() { mocking = false; }
        @Override public boolean isMockEnabled() { return mocking; }
        @Override public void setLocation(Location location) { this.location = location; }
        @Override public Location getLocation() { return location; }
        @Override public void clearMockState() { location = null; }
        @Override public void setDeviceInfos(ArrayList<CellInfo2> deviceInfos) { cells = deviceInfos; }
        @Override public void setSubscriptionInfos(ArrayList<SubscriptionInfo> infos) { subscriptions = infos; }
        @Override public void setAllowedPackages(List<String> list) { allowedPackages = list; }
        @Override public void setEnabledProviders(ArrayList<String> providers) { this.providers = providers; }
        @Override public void addTestProvider(String command, String param) { options.add(new String[]{command, param}); }
        @Override public boolean isProviderAvailable() { return mocking; }
        @Override public void setGpsEnabled(boolean enable) { gpsEnabled = enable; }
        @Override public boolean isGpsEnabled() { return gpsEnabled; }
        @Override public void setNetworkEnabled(boolean enable) { networkEnabled = enable; }
        @Override public void setUseNetworkOnly(boolean enable) { useNetworkOnly = enable; }
        @Override public void setAutoRestart(boolean enable) { autoRestart = enable; }
        @Override public void setDebugMode(boolean enable) { debugMode = enable; }
        @Override public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }
        @Override public void setTimeout(long timeoutMs) { timeout = timeoutMs; }
        @Override public void setUpdateInterval(long intervalMs) { updateInterval = intervalMs; }
        @Override public void setSpeed(float speedMs) { speed = speedMs; }
        @Override public void setSteps(long steps) { this.steps = steps; }
        @Override public void registerCallback(IBinder callback) { this.callback = callback; }
    }

    public static final class WifiService extends IMockWifiManager.Stub {
        public boolean mocking;
        public WifiNetwork wifiInfo;
        public ArrayList wifiInfoList = new ArrayList();
        public ArrayList ssidList = new ArrayList();
        public List<String> wifiList;

        @Override public void startMocking() { mocking = true; }
        @Override public void stopMocking() { mocking = false; }
        @Override public boolean isMockEnabled() { return mocking; }
        @Override public void setWifiInfo(WifiNetwork wifiInfo) { this.wifiInfo = wifiInfo; }
        @Override public WifiNetwork getWifiInfo() { return wifiInfo; }
        @Override public void setWifiInfoList(ArrayList list) { wifiInfoList = list; }
        @Override public ArrayList getWifiList() { return wifiInfoList; }
        @Override public void setSsidList(ArrayList list) { ssidList = list; }
        @Override public void setWifiList(List<String> list) { wifiList = list; }
        @Override public void addWifi(String ssid, String bssid) { wifiInfoList.add(new WifiNetwork(null, ssid, bssid, 0, 0, 0, null)); }
    }

    public static final class AntiDetectionService extends IMockAntiDetectionManager.Stub {
        public boolean mocking;
        public List<String> packages;

        @Override public void setPackages(List<String> packages) { this.packages = packages; }
        @Override public void startMocking() { mocking = true; }
        @Override public void stopMocking() { mocking = false; }
        @Override public boolean isMockEnabled() { return mocking; }
    }

    public static final class HideRootService extends IHideRootManager.Stub {
        public boolean mocking;
        public List<String> packages;

        @Override public void setPackages(List<String> packages) { this.packages = packages; }
        @Override public void startMocking() { mocking = true; }
        @Override public void stopMocking() { mocking = false; }
        @Override public boolean isMockEnabled() { return mocking; }
    }
}
