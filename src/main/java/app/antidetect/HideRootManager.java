package app.antidetect;

import com.velrinor.common.mockserver.MockServer;

import java.util.List;

import app.ipc.IHideRootManager;
import app.ralrerel.MockSettings;

/**
 * The app's client of the hooked module's hide-root (root only): root stays hidden from the apps
 * chosen on the hide-root page (hideRootSettings); it works as the anti-detection client does.
 */
public final class HideRootManager extends AntiDetectManager {
    public static final class Holder {
        public static final HideRootManager INSTANCE = new HideRootManager();
    }

    @Override
    public IHideRootManager getRemote() {
        return MockServer.mockProviderCallback;
    }

    @Override
    protected List<?> apps() {
        return MockSettings.hideRootSettings.getHideRootApps();
    }
}
