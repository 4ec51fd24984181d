package app.config2;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import app.config.AppConfig;
import app.main.MainApplication;
import app.storage.PreferenceStore;

/**
 * The remote configuration (AppConfig) that the server sends with the user sync: the functions,
 * pages and apps it switches off. It is kept in the "config" store and read back at start.
 */
public final class ConfigLoader {
    public static final PreferenceStore configStore = new PreferenceStore(MainApplication.instance, "config");
    private static AppConfig config = (AppConfig) configStore.getObject(AppConfig.class, "config");

    private ConfigLoader() {}

    public static void applyConfig(AppConfig cfg) {
        config = cfg;
    }

    /** True unless the server lists the function among its disabled ones. */
    public static boolean isFuncAllowed(String func) {
        return config == null || config.disabledFuncs == null || !config.disabledFuncs.contains(func);
    }

    /** True unless the server lists the page among its disabled infos. */
    public static boolean isPageEnabled(String page) {
        return config == null || config.disabledInfos == null || !config.disabledInfos.contains(page);
    }

    /** The apps that the mock must leave alone. */
    public static List<String> getDisabledApps() {
        return config == null || config.disabledApps == null ? new ArrayList<>() : config.disabledApps;
    }

    /** Every build but the Play one is the full version. */
    public static boolean isFullVersion() {
        return !"PLAY".equals(CollectionUtils.flavor);
    }
}
