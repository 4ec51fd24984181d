/*
 * Wraps one named SharedPreferences file and decides in the constructor, by API level and a
 * build.prop probe, whether it lives in device-protected storage. Two static helpers use a store
 * named "runtime" to detect a first run and a version upgrade, keeping a true result in static
 * flags for the rest of the process. Objects and lists are stored as JSON strings through
 * fastjson. Every write goes through apply.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.util.PackageUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PreferenceStore {
    /**
     * Once set true it stays true for the process, so later isFirstRun calls skip storage.
     */
    public static boolean firstRunFlag = false;
    public static boolean versionChangedFlag = false;
    public final Context context;
    /**
     * Decided once in the constructor and decides which storage context opens prefs.
     */
    public final boolean useDeviceProtectedStorage;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        // A null or empty name falls back to the package name plus "_preferences".
        String prefsName = (TextUtils.isEmpty(name) ? context.getPackageName() + "_preferences" : name);

        // Below API 24 device-protected storage is off. On 24 and 25 it depends on the probe
        // below, and from 26 on it is always used.
        int i = Build.VERSION.SDK_INT;
        if (i >= 24) {
            if (i <= 25) {
                // ROM detected from build.prop: 1 = MIUI, 2 = Flyme, 3 = EMUI, 4 = other
                int romType;
                try {
                    Properties properties = new Properties();
                    // Any failure reading or loading build.prop, such as a missing file, falls to
                    // romType 4.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                    // The first matching group wins. A ro.build.display.id containing "Flyme" also
                    // yields type 2.
                    if (properties.containsKey("ro.build.version.emui")
                            || properties.containsKey("ro.build.hw_emui_api_level")
                            || properties.containsKey("ro.confg.hw_systemversion")) {
                        romType = 3;
                    } else if (properties.containsKey("ro.miui.ui.version.code")
                            || properties.containsKey("ro.miui.ui.version.name")
                            || properties.containsKey("ro.miui.internal.storage")) {
                        romType = 1;
                    } else if (properties.containsKey("persist.sys.use.flyme.icon")
                            || properties.containsKey("ro.meizu.setupwizard.flyme")
                            || properties.containsKey("ro.flyme.published")) {
                        romType = 2;
                    } else if (!properties.containsKey("ro.build.display.id")) {
                        romType = 4;
                    } else {
                        String property = properties.getProperty("ro.build.display.id");
                        if (TextUtils.isEmpty(property)) {
                            romType = 4;
                        } else if (!property.contains("Flyme")) {
                            romType = 4;
                        } else {
                            romType = 2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    romType = 4;
                }
                // On API 24 and 25 only romType 2 keeps the preferences in normal
                // credential-protected storage.
                if (romType == 2) {
                    this.useDeviceProtectedStorage = false;
                } else {
                    this.useDeviceProtectedStorage = true;
                }
            } else {
                this.useDeviceProtectedStorage = true;
            }
        } else {
            this.useDeviceProtectedStorage = false;
        }

        Context context2 = context;
        if (this.useDeviceProtectedStorage) {
            // Existing preferences under this name are moved into device-protected storage first,
            // so values saved earlier in normal storage are kept.
            context.createDeviceProtectedStorageContext().moveSharedPreferencesFrom(context, prefsName);
            context2 = context.createDeviceProtectedStorageContext();
        }

        // Mode 0 is MODE_PRIVATE.
        this.prefs = context2.getSharedPreferences(prefsName, 0);
    }

    /**
     * Compares the current version code with "app_version" (default 0) and then stores the current
     * code. For example, stored 12 with current 13 returns true and saves 13. A downgrade returns
     * false but still saves the lower code.
     */
    public static boolean isVersionChanged(FragmentActivity context) {
        if (versionChangedFlag) {
            return true;
        }
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        PreferenceStore preferenceStore = (new PreferenceStore(context, "runtime"));
        int versionCode = PackageUtils.getVersionCode(context);
        int savedVersion = preferenceStore.prefs.getInt("app_version", 0);
        boolean changed = versionCode > savedVersion;
        versionChangedFlag = changed;
        preferenceStore.putInt2(versionCode, "app_version");
        return changed;
    }

    /**
     * On a fresh install this returns true and writes false. Later processes read false, while the
     * current process keeps returning true through firstRunFlag.
     */
    public static boolean isFirstRun(Context context) {
        if (firstRunFlag) {
            return true;
        }
        PreferenceStore preferenceStore = (new PreferenceStore(context, "runtime"));
        boolean firstRun = preferenceStore.getBoolean("isFirstRun", true);
        firstRunFlag = firstRun;
        preferenceStore.putBoolean2("isFirstRun", false);
        return firstRun;
    }

    // Nullable return: may return null
    public final Object getObject(Class cls, String key) {
        String string = this.prefs.getString(key, null);
        return string == null ? null : JSON.parseObject(string, cls);
    }

    public final Map<String, ?> getAll() {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        return this.prefs.getAll();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        return this.prefs.getBoolean(key, defValue);
    }

    // Nullable return: may return null
    public final List getList(Class cls, String key) {
        // Like getObject, but parses a JSON array into a list of cls.
        String string = this.prefs.getString(key, null);
        return string == null ? null : JSON.parseArray(string, cls);
    }

    // Nullable return: may return null
    public final String getString2(String key, String defValue) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        return this.prefs.getString(key, defValue);
    }

    public final void putBoolean2(String key, boolean value) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        this.prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Argument order is value then key, the reverse of putBoolean2.
     */
    public final void putInt2(int value, String key) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        this.prefs.edit().putInt(key, value).apply();
    }

    /**
     * A null object stores a null string, which SharedPreferences treats as removing the key.
     */
    public final void putObject(Object obj, String key) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        this.prefs.edit().putString(key, obj == null ? null : JSON.toJSONString(obj)).apply();
    }

    public final void putString2(String key, String value) {
        // PreferenceStore: lightweight wrapper around SharedPreferences for simple key-value persistence
        this.prefs.edit().putString(key, value).apply();
    }

    public final void remove(String key) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.remove(key).apply();
    }
}
