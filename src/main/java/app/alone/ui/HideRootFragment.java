package app.alone.ui;

import java.util.List;

import app.antidetect.HideRootManager;
import app.info.AppInfo;
import app.ralrerel.MockSettings;

/** Hide-root page: the anti-detect page over the apps that must not see root (hideRootSettings), handed to the hooked module's hide-root. */
public class HideRootFragment extends AntiDetectFragment {
    @Override
    public List<AppInfo> getApps() {
        return MockSettings.hideRootSettings.getHideRootApps();
    }

    @Override
    public void saveApps(List<AppInfo> apps) {
        MockSettings.hideRootSettings.putObject(apps, "hide_root_apps");
    }

    @Override
    public boolean isActive() {
        return HideRootManager.Holder.INSTANCE.isActive();
    }

    @Override
    public boolean start() {
        return HideRootManager.Holder.INSTANCE.start();
    }

    @Override
    public void stop() {
        HideRootManager.Holder.INSTANCE.stop();
    }
}
