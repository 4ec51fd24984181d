package app.mocklocation2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.RemoteException;

import com.velrinor.common.mocklocation.service.MockLocationNorootService;
import com.velrinor.common.mockserver.MockServer;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import app.info.AppInfo;
import app.info.CellInfo2;
import app.info.Place2;
import app.main.MainApplication;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;

/**
 * The app's client of the location mock: the hooked module's manager (handed over through
 * MockServer) in root mode, MockLocationNorootService in no-root mode. While no service is up,
 * calls are dropped and nothing counts as mocking.
 */
public final class MockLocationManager {
    /** The service of the current mode, as getRemote() last found it. */
    public app.ipc.MockLocationManager remoteManager;

    public static final class InstanceHolder {
        public static final MockLocationManager instance = new MockLocationManager();
    }

    private interface Call {
        void run(app.ipc.MockLocationManager remote) throws RemoteException;
    }

    private void call(Call call) {
        app.ipc.MockLocationManager remote = getRemote();
        if (remote == null) return;
        try {
            call.run(remote);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Mock mode 0 is root (the hooked module), 1 no-root. */
    public static boolean isRootMode() {
        return MockSettings.generalSettings.getMockMode(0) == 0;
    }

    public app.ipc.MockLocationManager getRemote() {
        MockLocationNorootService noroot = MockLocationNorootService.instance;
        remoteManager = isRootMode() ? MockServer.mockRouterCallback : noroot == null ? null : noroot.binder;
        return remoteManager;
    }

    public boolean isMocking() {
        try {
            return getRemote() != null && remoteManager.isMockEnabled();
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean isRunning() {
        return isMocking();
    }

    /** In no-root mode a stopped service is started, and it then mocks the current place. */
    public void startMocking() {
        if (!isRootMode() && getRemote() == null) {
            Context context = MainApplication.instance;
            context.startService(new Intent(context, MockLocationNorootService.class));
            return;
        }
        call(remote -> remote.startMocking());
    }

    public void stopMocking() {
        call(remote -> remote.stopMocking());
        if (!isRootMode()) {
            Context context = MainApplication.instance;
            context.stopService(new Intent(context, MockLocationNorootService.class));
        }
    }

    /**
     * Mocks the place, with its nearby cells while cell mocking is on for a licensed user (else
     * no cells). source names the asking screen; the services do not need it.
     */
    public void injectLocation(Place2 place, String source) {
        setLocation(place.toLocation());
        final boolean cells = LicenseChecker.isLicensed() && MockSettings.generalSettings.isMookCell()
                && CollectionUtils.isNotEmpty(place.getNearbyCells());
        call(remote -> remote.setDeviceInfos(cells ? new ArrayList<>(place.getNearbyCells()) : new ArrayList<CellInfo2>()));
    }

    public void setLocation(Location location) {
        call(remote -> remote.setLocation(location));
    }

    public Location getLocation() {
        try {
            return getRemote() == null ? null : remoteManager.getLocation();
        } catch (RemoteException e) {
            return null;
        }
    }

    public void clearLocation() {
        call(remote -> remote.clearMockState());
    }

    /** Takes the stride frequency of step simulation. */
    public void setAccuracy(float strideFrequency) {
        call(remote -> remote.setSpeed(strideFrequency));
    }

    public void setGpsEnabled(boolean enabled) {
        call(remote -> remote.setGpsEnabled(enabled));
    }

    /** Hands the licence key and token to the hooked module before a pro function starts. */
    public void setOption(String key, String token) {
        call(remote -> remote.addTestProvider(key, token));
    }

    /** Brings the service's settings in line with the app's. */
    public void resetConfig() {
        call(remote -> remote.setUpdateInterval(MockSettings.generalSettings.getMockIntervalTimeout()));
    }

    /**
     * The apps the server's config tells the mock to leave alone. Neither service's interface takes
     * such a list, so it stays with the config (ConfigLoader.getDisabledApps()).
     */
    public void setTargetList(List<String> apps) {
    }

    /** The apps (AppInfo or package names) the mock applies to; null for every app. */
    public void setAllowedPackages(List<?> apps) {
        call(remote -> remote.setAllowedPackages(apps == null ? null : packageNames(apps)));
    }

    public static ArrayList<String> packageNames(List<?> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(app instanceof AppInfo ? ((AppInfo) app).getPackageName() : String.valueOf(app));
        }
        return names;
    }
}
