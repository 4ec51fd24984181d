package app.mockservice;

import android.os.RemoteException;

import com.velrinor.common.mockserver.MockServer;

import java.util.ArrayList;
import java.util.List;

import app.info.WifiNetwork;
import app.ipc.IMockWifiManager;
import app.mocklocation2.MockLocationManager;

/**
 * The app's client of the hooked module's Wi-Fi mock (root only): the network it pretends to be
 * connected to and scanning, and the apps it applies to.
 */
public final class MockService {
    /** The module's Wi-Fi manager, as getWifiManager() last found it. */
    public IMockWifiManager wifiManager;

    public static final class Holder {
        public static final MockService INSTANCE = new MockService();
    }

    public IMockWifiManager getWifiManager() {
        wifiManager = MockServer.mockServiceCallback;
        return wifiManager;
    }

    public boolean isRunning() {
        try {
            return getWifiManager() != null && wifiManager.isMockEnabled();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Mocks the network: false when the module is not there or fails. */
    public boolean start(WifiNetwork wifi) {
        if (getWifiManager() == null) return false;
        try {
            ArrayList<WifiNetwork> nearby = new ArrayList<>();
            nearby.add(wifi);
            wifiManager.setWifiInfo(wifi);
            wifiManager.setWifiInfoList(nearby);
            wifiManager.startMocking();
            return wifiManager.isMockEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stop() {
        try {
            if (getWifiManager() != null) wifiManager.stopMocking();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The apps (AppInfo or package names) the mock applies to; null for every app. */
    public void setAllowedPackages(List<?> apps) {
        try {
            if (getWifiManager() != null) wifiManager.setWifiList(apps == null ? null : MockLocationManager.packageNames(apps));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
