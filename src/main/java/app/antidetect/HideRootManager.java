package app.antidetect;

import android.os.RemoteException;

import com.velrinor.common.mockserver.MockServer;

import app.ipc.IHideRootManager;
import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockSettings;

/**
 * The app's client of the hooked module's hide-root (root only): root stays hidden from the apps
 * chosen on the hide-root page (hideRootSettings).
 */
public final class HideRootManager {
    public static final class Holder {
        public static final HideRootManager INSTANCE = new HideRootManager();
    }

    public IHideRootManager getRemote() {
        return MockServer.mockProviderCallback;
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
        IHideRootManager remote = getRemote();
        if (remote == null) return false;
        try {
            remote.setPackages(MockLocationManager.packageNames(MockSettings.hideRootSettings.getHideRootApps()));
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
