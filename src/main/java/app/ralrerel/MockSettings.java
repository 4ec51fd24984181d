/*
 * Persists the app's settings in named preference files, one per nested subclass, each reached
 * through a static instance. Several getters move data out of the general "settings" file: they
 * read their own file first, fall back to generalSettings under the same key, copy any value found
 * there into their own file and remove it from the general one. Wi-Fi and place histories are
 * deduplicated and reinserted at a chosen position on each add, and place history is trimmed to
 * the size that generalSettings reports. LicenseChecker reads the login session through
 * userSettings.
 */
package app.ralrerel;

import android.content.Context;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.main.MainApplication;

import app.info.AppInfo;
import app.info.LoginSession;
import app.info.MockAppInfo;
import app.info.Place2;
import app.info.WifiNetwork;

import app.storage.PreferenceStore;

import app.util.StringUtils;

/**
 * Base for the named preference files; each nested class owns one file. The static instances below
 * are built when MockSettings is first loaded, so MainApplication.instance must already return a context
 * by then.
 */
public class MockSettings extends PreferenceStore {

    /**
     * The other stores use generalSettings only inside methods for migration, so they can be built
     * in any order after it.
     */
    public static final GeneralSettings generalSettings = new GeneralSettings(MainApplication.instance);
    public static final UserSettings userSettings = new UserSettings(MainApplication.instance);
    public static final AddressSettings addressSettings = new AddressSettings(MainApplication.instance);
    public static final WifiSettings wifiSettings = new WifiSettings(MainApplication.instance);
    public static final AloneSettings aloneSettings = new AloneSettings(MainApplication.instance);
    public static final AntidetectSettings antidetectSettings = new AntidetectSettings(MainApplication.instance);
    public static final HideRootSettings hideRootSettings = new HideRootSettings(MainApplication.instance);

    static {
        // instance is not kept
        new AssetsSettings(MainApplication.instance);
    }

    /**
     * name selects the preference file that PreferenceStore opens.
     */
    public MockSettings(Context context, String name) {
        super(context, name);
    }

    public static final class GeneralSettings extends MockSettings {
        public GeneralSettings(Context context) {
            super(context, "settings");
        }

        /**
         * Reads the int directly from prefs, unlike the text-based getters here; i is returned
         * when mock_mode is absent.
         */
        public final int getMockMode(int i) {
            return this.prefs.getInt("mock_mode", i);
        }

        public final int getDefaultMap() {
            try {
                // The map choice is stored as text; a non-numeric value falls back to 0.
                return Integer.parseInt(getString2("general_default_map", "0"));
            } catch (NumberFormatException unused) {
                return 0;
            }
        }

        public final boolean isMookCell() {
            return getBoolean("is_mook_cell", false);
        }

        public final boolean isLogcatEnabled() {
            return getBoolean("is_logcat_enabled", false);
        }

        public final long getMockIntervalTimeout() {
            return StringUtils.parseLong(getString2("mock_interval_timeout", "100"));
        }

        public final void setMockGpsAccuracy(float f) {
            // Clamped before storing as text, so 0 or a negative accuracy is saved as "0.001".
            if (f < 0.001f) {
                f = 0.001f;
            }
            putString2("mock_gps_accuracy", f + "");
        }

        public final long getSysReadyTime() {
            return StringUtils.parseLong(getString2("sysready_time", "180000"));
        }

        /**
         * Treats an empty or non-numeric value as 0, then clamps the result to 2..200 and writes
         * any clamped value back. For example, a stored "500" returns 200 and is rewritten as
         * "200", and a stored "abc" returns 2.
         */
        public final int getHistorySize() {
            int i;
            String stored = getString2("history_size", "100");
            if (StringUtils.isEmpty(stored)) {
                i = 0;
            } else {
                try {
                    i = Integer.parseInt(stored);
                } catch (NumberFormatException unused) {
                    i = 0;
                }
            }
            if (i < 2) {
                putString2("history_size", "2");
                i = 2;
            }
            if (i <= 200) {
                return i;
            }
            putString2("history_size", "200");
            return 200;
        }

        public final String getLogPath() {
            try {
                // getExternalCacheDir can return null when storage is unavailable; the resulting
                // exception is caught and null is returned.
                return this.context.getExternalCacheDir().getAbsolutePath() + "/log.txt";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static final class AssetsSettings extends MockSettings {
        public AssetsSettings(Context context) {
            super(context, "assets");
        }
    }

    public static final class WifiSettings extends MockSettings {
        public WifiSettings(Context context) {
            super(context, "wifis");
        }

        public final WifiNetwork getCurrentWifi() {
            // When the current Wi-Fi is found only in generalSettings, it is moved into this file,
            // so later reads take the first return.
            WifiNetwork wifiNetwork = (WifiNetwork) getObject(WifiNetwork.class, "current_mock_wifi");
            if (wifiNetwork != null) {
                return wifiNetwork;
            }
            PreferenceStore preferenceStore = MockSettings.generalSettings;
            WifiNetwork legacy = (WifiNetwork) preferenceStore.getObject(WifiNetwork.class, "current_mock_wifi");
            if (legacy != null) {
                putObject(legacy, "current_mock_wifi");
                preferenceStore.remove("current_mock_wifi");
            }
            return legacy;
        }

        public final List<WifiNetwork> getHistoryWifis() {
            List<WifiNetwork> list = getList(WifiNetwork.class, "history_wifi");
            if (list == null) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                list = preferenceStore.getList(WifiNetwork.class, "history_wifi");
                if (list != null) {
                    putObject(list, "history_wifi");
                    preferenceStore.remove("history_wifi");
                }
            }
            // Never returns null; an empty ArrayList stands for no history.
            return list == null ? new ArrayList<>() : list;
        }

        /**
         * Removes each history entry whose id matches, or whose BSSID equals the new one's BSSID
         * as text (a null BSSID becomes "null"). It then inserts at i, appending when i is
         * negative or past the end, and saves. Returns true only when nothing was removed.
         * Example: with [A, B, C], a match on B and i = 5, the result is [A, C, new].
         */
        public final boolean addWifi(int i, WifiNetwork wifiNetwork) {
            List<WifiNetwork> historyWifis = getHistoryWifis();
            boolean isNew = true;
            for (int j = 0; j < historyWifis.size(); j++) {
                WifiNetwork existing = historyWifis.get(j);
                if (wifiNetwork.id.equals(existing.id) || (("" + wifiNetwork.getBssid()).equals(existing.getBssid()))) {
                    historyWifis.remove(existing);
                    // Steps back after a removal so the element shifted into slot j is checked
                    // too.
                    j--;
                    isNew = false;
                }
            }
            if (i < 0 || i > historyWifis.size()) {
                historyWifis.add(wifiNetwork);
            } else {
                historyWifis.add(i, wifiNetwork);
            }
            putObject(historyWifis, "history_wifi");
            return isNew;
        }
    }

    public static final class AddressSettings extends MockSettings {
        public AddressSettings(Context context) {
            super(context, "address");
        }

        /**
         * Only the id of the current place is stored. The place itself is looked up in history, so
         * null comes back when the id is empty or no history entry has it.
         */
        public final Place2 getCurrentLocation() {
            String id = getString2("current_mock_location_id", "");
            if (id.isEmpty()) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                id = preferenceStore.getString2("current_mock_location_id", "");
                if (!id.isEmpty()) {
                    putString2("current_mock_location_id", id);
                    preferenceStore.remove("current_mock_location_id");
                }
            }
            List<Place2> historyLocations = getHistoryLocations();
            if (!historyLocations.isEmpty()) {
                for (Place2 place2 : historyLocations) {
                    if (place2.id.equals(id)) {
                        return place2;
                    }
                }
            }
            return null;
        }

        public final List<Place2> getHistoryLocations() {
            List<Place2> list = getList(Place2.class, "history_location");
            if (list == null) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                list = preferenceStore.getList(Place2.class, "history_location");
                if (list != null) {
                    putObject(list, "history_location");
                    preferenceStore.remove("history_location");
                }
            }
            return list == null ? new ArrayList<>() : list;
        }

        /**
         * Copies the given place into every history entry with the same id, then rewrites the list
         * even when nothing matched.
         */
        public final void updateLocation(Place2 place2) {
            List<Place2> historyLocations = getHistoryLocations();
            for (int i = 0; i < historyLocations.size(); i++) {
                Place2 existing = historyLocations.get(i);
                if (place2.id.equals(existing.id)) {
                    existing.set(place2);
                }
            }
            putObject(historyLocations, "history_location");
        }

        public final boolean addLocation(int i, Place2 place2) {
            List<Place2> historyLocations = getHistoryLocations();
            int index = 0;
            boolean isNew = true;
            for (int j = 0; j < historyLocations.size(); j++) {
                Place2 existing = historyLocations.get(j);
                // Counts an entry as a duplicate when it has the same id, or the same name and
                // address with coordinates equal after narrowing to float. Double values that
                // differ only below float precision therefore count as the same place.
                if (Objects.equals(place2.id, existing.id) || ((Objects.equals(place2.name, existing.name) && Objects.equals(place2.getAddress(), existing.getAddress()) && ((float) existing.getLongitude()) == ((float) place2.getLongitude()) && ((float) existing.getLatitude()) == ((float) place2.getLatitude())))) {
                    historyLocations.remove(existing);
                    j--;
                    isNew = false;
                }
            }
            if (i < 0 || i > historyLocations.size()) {
                historyLocations.add(place2);
            } else {
                historyLocations.add(i, place2);
            }
            // Trimming scans from the start and removes only entries whose stick time is 0, so a
            // list of entries that all have a stick time can stay over the limit. Example: with a
            // limit of 2 and [new(0), A(5), B(0)], index 0 is removed first, leaving [A, B]. A
            // place just inserted near the front can therefore be the one dropped.
            int historySize = MockSettings.generalSettings.getHistorySize();
            // drop entries without a stick time, from the start, until within the limit
            while (historyLocations.size() > historySize && index < historyLocations.size()) {
                if (historyLocations.get(index).getStickTime() == 0) {
                    historyLocations.remove(index);
                    index--;
                }
                index++;
            }
            putObject(historyLocations, "history_location");
            return isNew;
        }
    }

    public static final class UserSettings extends MockSettings {
        public UserSettings(Context context) {
            super(context, "user");
        }

        /**
         * Returns null when no session has been saved; LicenseChecker then treats the license as
         * not held.
         */
        public final LoginSession getUserInfo() {
            return (LoginSession) getObject(LoginSession.class, "key_userinfo");
        }

        public final boolean hasUserInfo() {
            return getUserInfo() != null;
        }

        public final void setUserInfo(LoginSession loginSession) {
            putObject(loginSession, "key_userinfo");
        }
    }

    public static final class AloneSettings extends MockSettings {
        public AloneSettings(Context context) {
            super(context, "alone");
        }

        public final boolean isAloneEnabled() {
            return getBoolean("alone_mock_switch", false);
        }

        public final List<MockAppInfo> getAloneApps() {
            List<MockAppInfo> list = getList(MockAppInfo.class, "alone_mock_applist");
            return list == null ? new ArrayList() : list;
        }

        /**
         * Collects the apps whose enabled-function list contains str. When the alone switch is on
         * but nothing matches, a MockAppInfo("##", "##") entry is added so the result is not
         * empty.
         */
        public final ArrayList getAppsForFunc(String str) {
            ArrayList arrayList = new ArrayList();
            for (MockAppInfo mockAppInfo : getAloneApps()) {
                ArrayList<String> enabledFuncs = mockAppInfo.getEnabledFuncs();
                if (enabledFuncs != null && enabledFuncs.contains(str)) {
                    arrayList.add(mockAppInfo);
                }
            }
            if (isAloneEnabled() && arrayList.isEmpty()) {
                arrayList.add(new MockAppInfo("##", "##"));
            }
            return arrayList;
        }
    }

    public static final class AntidetectSettings extends MockSettings {
        public AntidetectSettings(Context context) {
            super(context, "antidetect");
        }

        public final List<AppInfo> getMockApps() {
            List<AppInfo> list = getList(AppInfo.class, "antidetect_mock_apps");
            if (list == null) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                list = preferenceStore.getList(AppInfo.class, "antidetect_mock_apps");
                if (list != null) {
                    putObject(list, "antidetect_mock_apps");
                    preferenceStore.remove("antidetect_mock_apps");
                }
            }
            if (list == null) {
                // result is not used
                this.context.getString(R.string.app_local).contains("zh");
                list = new ArrayList<>();
            }
            return list;
        }

        /**
         * Same migration pattern as getMockApps, but under the current_antidetect_apps key.
         */
        public final List<AppInfo> getCurrentApps() {
            List<AppInfo> list = getList(AppInfo.class, "current_antidetect_apps");
            if (list == null) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                list = preferenceStore.getList(AppInfo.class, "current_antidetect_apps");
                if (list != null) {
                    putObject(list, "current_antidetect_apps");
                    preferenceStore.remove("current_antidetect_apps");
                }
            }
            if (list != null) {
                return list;
            }
            // With no stored list, the defaults are this app's own package and the Xposed
            // Installer package; they are returned but not saved.
            ArrayList arrayList = new ArrayList();
            Context context = this.context;
            arrayList.add(new AppInfo(context.getString(R.string.app_name), context.getPackageName()));
            arrayList.add(new AppInfo("Xposed Installer", "de.robv.android.xposed.installer"));
            return arrayList;
        }
    }

    public static final class HideRootSettings extends MockSettings {
        public HideRootSettings(Context context) {
            super(context, "hideroot");
        }

        public final List<AppInfo> getHideRootApps() {
            List<AppInfo> list = getList(AppInfo.class, "hide_root_apps");
            if (list == null) {
                PreferenceStore preferenceStore = MockSettings.generalSettings;
                list = preferenceStore.getList(AppInfo.class, "hide_root_apps");
                if (list != null) {
                    putObject(list, "hide_root_apps");
                    preferenceStore.remove("hide_root_apps");
                }
            }
            // Same migration from generalSettings as the other lists; never returns null.
            return list == null ? new ArrayList() : list;
        }
    }
}
