package app.ralrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.info.LoginSession;
import app.info.Place2;
import app.info.RoutePlan;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private FragmentActivity activity;
    private String path;

    /** Keeps what a task reports. */
    static final class Result implements RalreRel.ResultCallback {
        boolean ok;
        String error;
        @Override public void onSuccess() { ok = true; }
        @Override public void onError(String message) { error = message; }
    }

    @Before
    public void setUp() {
        new SettingsStoresTest().clearStores();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        path = new File(activity.getFilesDir(), "FL_Datas.bak").getAbsolutePath();
    }

    private Result export(String... keys) {
        Result result = new Result();
        new ExportTask(activity, result, path, new ArrayList<>(Arrays.asList(keys))).run();
        return result;
    }

    private Result restore() {
        Result result = new Result();
        new ImportTask(activity, result, new RalreRel(), path, null).run();
        return result;
    }

    @Test
    public void exportedFileRestoresPlacesRoutesAndSettings() {
        Place2 home = new Place2(22.5431, 114.0579);
        home.name = "Home";
        MockSettings.addressSettings.addLocation(-1, home);
        MockPrefs.shared.put(new RoutePlan("Loop", home, home, Arrays.asList(home)), "current_route");
        MockSettings.generalSettings.putString2("history_size", "42");
        assertEquals(true, export("address", "route", "settings").ok);

        MockSettings.addressSettings.prefs.edit().clear().commit();
        MockSettings.generalSettings.prefs.edit().clear().commit();
        MockPrefs.shared.put(null, "current_route");
        assertEquals(0, MockSettings.addressSettings.getHistoryLocations().size());

        Result result = restore();
        assertEquals(true, result.ok);
        assertEquals("Home", MockSettings.addressSettings.getHistoryLocations().get(0).name);
        assertEquals("Loop", MockPrefs.shared.getCurrentRoute().getName());
        assertEquals(42, MockSettings.generalSettings.getHistorySize());
    }

    @Test
    public void userSessionIsNeitherExportedNorImported() throws Exception {
        LoginSession session = new LoginSession();
        session.token = "t";
        MockSettings.userSettings.setUserInfo(session);
        export("user", "address");
        assertFalse(new String(Files.readAllBytes(new File(path).toPath())).contains("key_userinfo"));

        MockSettings.userSettings.setUserInfo(null);
        Files.write(new File(path).toPath(), "{\"header\":{},\"data\":{\"user\":{\"key_userinfo\":\"{}\"}}}".getBytes());
        assertEquals(true, restore().ok);
        assertNull(MockSettings.userSettings.getUserInfo());
    }

    @Test
    public void unreadableFilesReportTheirError() throws Exception {
        assertNotNull(restore().error);

        Files.write(new File(path).toPath(), "{\"header\":{}}".getBytes());
        assertEquals(activity.getString(dev.velrinor.fakelocation.R.string.ralrerel_hint_data_parse_failed), restore().error);
    }
}
