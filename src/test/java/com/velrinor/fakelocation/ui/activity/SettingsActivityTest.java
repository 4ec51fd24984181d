package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import app.config.AppConfig;
import app.config2.ConfigLoader;
import app.ralrerel.MockSettings;
import app.storage.PreferenceStore;
import dev.velrinor.fakelocation.R;

/** The settings screen as an unlicensed user (everyone here) sees it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private File downloads;

    /**
     * The stores are built once per JVM, on the first test's files, while each test's screens use
     * that test's files; in one process both are the same file, so the general store is pointed at
     * this test's.
     */
    @Before
    public void setUp() throws Exception {
        Field prefs = PreferenceStore.class.getField("prefs");
        prefs.setAccessible(true);
        prefs.set(MockSettings.generalSettings, RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext().getSharedPreferences("settings", 0));
        MockSettings.generalSettings.prefs.edit().clear().commit();
        MockSettings.userSettings.prefs.edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
    }

    @After
    public void tearDown() {
        ConfigLoader.applyConfig(null);
    }

    private SettingsActivity.SettingsFragment open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference's row in the settings list. */
    private static void click(SettingsActivity.SettingsFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no row for " + key);
    }

    /** Types into the open text preference's dialog and confirms. */
    private static void type(SettingsActivity.SettingsFragment fragment, String key, String text) {
        click(fragment, key);
        ((EditTextPreference) fragment.findPreference(key)).getEditText().setText(text);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String summary(SettingsActivity.SettingsFragment fragment, String key) {
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    private static boolean checked(SettingsActivity.SettingsFragment fragment, String key) {
        return ((SwitchPreference) fragment.findPreference(key)).isChecked();
    }

    private static int row(AlertDialog dialog, String name) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void changedSettingsAreStoredAndReadBack() {
        SettingsActivity.SettingsFragment fragment = open();
        type(fragment, "history_size", "30");
        type(fragment, "mock_gps_accuracy", "0");
        click(fragment, "general_default_map");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        click(fragment, "mock_steps_day_reset_enable");

        assertEquals(30, MockSettings.generalSettings.getHistorySize());
        // Below the store's floor: raised to it.
        assertEquals("0.001", MockSettings.generalSettings.getString2("mock_gps_accuracy", null));
        assertEquals(1, MockSettings.generalSettings.getDefaultMap());
        assertTrue(MockSettings.generalSettings.getBoolean("mock_steps_day_reset_enable", false));

        fragment = open();
        assertEquals("30", summary(fragment, "history_size"));
        assertEquals("0.001", summary(fragment, "mock_gps_accuracy"));
        assertEquals(activity.getResources().getStringArray(R.array.maps_names)[1], summary(fragment, "general_default_map"));
        assertTrue(checked(fragment, "mock_steps_day_reset_enable"));
    }

    @Test
    public void proSwitchesStayOffAndRefuseForAnUnlicensedUser() {
        MockSettings.generalSettings.putBoolean2("mock_gps_float_enable", true);
        SettingsActivity.SettingsFragment fragment = open();
        for (String key : Arrays.asList("mock_gps_float_enable", "mock_gps_status_enable", "mock_allow_search_gps_enable",
                "mock_gps_strong_enable", "mock_siminfo_enable", "antidetect_strong_enable", "hideroot_strong_enable")) {
            assertFalse(key, checked(fragment, key));
        }
        assertTrue(checked(fragment, "is_bootads_enabled"));

        click(fragment, "mock_gps_float_enable");
        click(fragment, "is_bootads_enabled");
        assertFalse(checked(fragment, "mock_gps_float_enable"));
        assertFalse(MockSettings.generalSettings.getBoolean("mock_gps_float_enable", true));
        assertTrue(checked(fragment, "is_bootads_enabled"));
        assertTrue(StandIn.snackbars(activity).contains(activity.getString(R.string.hint_pro_required)));
    }

    @Test
    public void exportPicksAFolderThenShowsTheProPath() {
        File folder = new File(downloads, "backups");
        folder.mkdirs();
        SettingsActivity.SettingsFragment fragment = open();
        click(fragment, "data_export");
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        export.findViewById(R.id.d_data_export_btn_select_path).performClick();
        idle();

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, row(chooser, "backups"), 0);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String path = ((EditText) export.findViewById(R.id.d_data_export_et_savepath)).getText().toString();
        assertTrue(path, path.matches(folder.getAbsolutePath() + "/FL_Datas_\\d{14}\\.bak"));

        export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(activity.getString(R.string.hint_pro_required)), StandIn.snackbars(export.getWindow().getDecorView()));
        assertEquals(0, folder.list().length);
    }

    @Test
    public void importPicksAFileThenShowsTheProPath() throws Exception {
        File backup = new File(downloads, "FL_Datas_20240101000000.bak");
        new FileOutputStream(backup).close();
        SettingsActivity.SettingsFragment fragment = open();
        click(fragment, "data_import");

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, row(chooser, backup.getName()), 0);
        idle();
        AlertDialog importDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(backup.getAbsolutePath(), ((EditText) importDialog.findViewById(R.id.d_data_export_et_savepath)).getText().toString());

        importDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Refused before the overwrite warning.
        assertSame(importDialog, ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList(activity.getString(R.string.hint_pro_required)), StandIn.snackbars(importDialog.getWindow().getDecorView()));
    }

    @Test
    public void diyPackageEntryOpensItsPageUnlessTheServerHidesIt() {
        click(open(), "diypackage");
        assertEquals(DIYPackageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppConfig config = new AppConfig();
        config.disabledFuncs = Arrays.asList("diypackage");
        ConfigLoader.applyConfig(config);
        assertNull(open().findPreference("diypackage"));
    }
}
