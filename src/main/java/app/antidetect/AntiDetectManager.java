package app.antidetect;

import android.os.RemoteException;

import com.velrinor.common.mockserver.MockServer;

import java.util.List;

import app.ipc.IMockAntiDetectionManager;
import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockSettings;

/**
 * The app's client of the hooked module's anti-detection (root only): it hides the apps chosen on
 * the anti-detect page (antidetectSettings' current apps) from the other apps.
 */
public class AntiDetectManager {
    public static final class Holder {
        public static final AntiDetectManager INSTANCE = new AntiDetectManager();
    }

    public IMockAntiDetectionManager getRemote() {
        return MockServer.mockDataCallback;
    }

    /** The apps handed over: the anti-detect page's. */
    protected List<?> apps() {
        return MockSettings.antidetectSettings.getCurrentApps();
    }

    public boolean isActive() {
        try {
            return getRemote() != null && getRemote().isMockEnabled();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Hands over the chosen apps and switches on: false when the module is not there or fails. */
    public boolean start() {
        IMockAntiDetectionManager remote = getRemote();
        if (remote == null) return false;
        try {
            remote.setPackages(MockLocationManager.packageNames(apps()));
            remote.startMocking();
            return remote.isMockEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stop() {
        try {
            if (getRemote() != null) getRemote().stopMocking();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
