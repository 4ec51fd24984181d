package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.velrinor.common.sharedata.service.ShareDataService;
import com.velrinor.common.version.UpdateChecker;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.utils.LWebActivity;
import com.velrinor.lib.notice.LNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.alone.ui.MainFragment;
import app.common.CollectionUtils;
import app.config2.ConfigLoader;
import app.info.LoginSession;
import app.map.listener.NetworkCheckTask;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.storage.PreferenceStore;
import app.util.EventBus;
import app.util.PackageUtils;
import clock.ServerClock;
import dev.velrinor.fakelocation.R;
import hooked.ModuleBinding;
import server.StandInServer;
import sharedata.aidl.IShareDataAidlInterface;

/** The main window started from the launcher, against the stand-in server and the hooked module's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {
    private static final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        ModuleBinding.start();
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.addressSettings})
            store.prefs.edit().clear().commit();
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        // a later start of this version, in a time zone the app runs in, with the server's time unknown
        new PreferenceStore(app, "runtime").prefs.edit().putBoolean("isFirstRun", false).putInt("app_version", PackageUtils.getVersionCode(app)).commit();
        PreferenceStore.firstRunFlag = false;
        PreferenceStore.versionChangedFlag = false;
        // the server's notice read already (the notices' test clears it)
        app.getSharedPreferences("notices", 0).edit().putString("KEY_HAVEREAD_NOTICE_IDS", "[\"welcome-1\"]").commit();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ServerClock.serverTime = -1;
        ConfigLoader.applyConfig(null);
        LResultActivity.lastLaunchTime = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        CollectionUtils.flavor = "PLAY";
    }

    private MainActivity open() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the drawer's entry. */
    private void select(int item) {
        ViewGroup entries = (ViewGroup) activity.navigationView.getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof NavigationMenuItemView && ((NavigationMenuItemView) entry).getItemData().getItemId() == item) {
                entry.performClick();
                idle();
                return;
            }
        }
        fail("no entry " + activity.getResources().getResourceEntryName(item));
    }

    /** The titles of the page entries in the drawer. */
    private List<String> pages() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.navigationView.getMenu().size(); i++) {
            MenuItem item = activity.navigationView.getMenu().getItem(i);
            if (!item.hasSubMenu()) titles.add(item.getTitle().toString());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) activity.navigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /** The activities started so far, in order, as intents. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) intents.add(i);
        return intents;
    }

    private Intent startedOne(Class<?> screen) throws InterruptedException {
        List<Intent> seen = new ArrayList<>();
        StandIn.await(() -> {
            seen.addAll(started());
            seen.removeIf(i -> i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()));
            return !seen.isEmpty();
        });
        return seen.get(0);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startsOnTheFakeLocationPageWithThePagesInTheDrawer() {
        new PreferenceStore(app, "runtime").prefs.edit().clear().commit();
        open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // the first start opens the drawer; this build (PLAY) leaves anti-detect and hide-root out of it
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(Arrays.asList("Fake location", "Route", "Fake Wi-Fi", "Per-app"), pages());
        assertEquals("Fake location", activity.toolbar.getTitle().toString());
        assertTrue(activity.fragmentContainer.getCurrentVisibleFragment() instanceof MainFragment);
    }

    @Test
    public void eachPageHasItsFabActionAndBackLeadsHome() {
        CollectionUtils.flavor = "full";
        open();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(Arrays.asList("Fake location", "Route", "Fake Wi-Fi", "Per-app", "Anti-detect", "Hide root"), pages());
        FloatingActionButton fab = activity.findViewById(R.id.fab);

        // fake location: how to add a place
        fab.performClick();
        ListView choices = dialog().getListView();
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals(activity.getString(R.string.f_fakeloc_add_location_from_select), choices.getAdapter().getItem(0));
        dialog().dismiss();
        // the others open their pickers
        int[] items = {R.id.nav_route, R.id.nav_wifi, R.id.nav_alone, R.id.nav_antidetect, R.id.nav_hideroot};
        Class<?>[] pickers = {BaiduSelectRouteActivity.class, SelectWifiActivity.class, SelectAppActivity.class, SelectAppActivity.class, SelectAppActivity.class};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            LResultActivity.lastLaunchTime = 0;
            fab.performClick();
            assertEquals(pickers[i].getName(), LResultActivity.pendingIntent.getComponent().getClassName());
        }
        assertEquals("Hide root", activity.toolbar.getTitle().toString());
        // back leads to the fake-location page, then out
        activity.onBackPressed();
        assertTrue(activity.fragmentContainer.getCurrentVisibleFragment() instanceof MainFragment);
        assertEquals("Fake location", activity.toolbar.getTitle().toString());
        assertEquals(R.id.nav_fakeloc, activity.navigationView.getCheckedItem().getItemId());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // a popup's field taking focus folds the app bar away, and the FAB with it
        EventBus.dispatch(new EventBus.Event(Boolean.FALSE));
        idle();
        assertTrue(fab.isOrWillBeHidden());
    }

    @Test
    public void offersToTakeTheOlderInstallsDataOverOnTheFirstStart() {
        new PreferenceStore(app, "runtime").prefs.edit().clear().commit();
        PackageInfo older = new PackageInfo();
        older.packageName = "dev.example.fakelocation";
        older.versionCode = 230;
        shadowOf(app.getPackageManager()).installPackage(older);
        // the older install's ShareDataService hands out its stores
        Map<String, Map<String, Object>> stores = new HashMap<>();
        stores.put("address", Collections.singletonMap("current_mock_location_id", "Bund"));
        stores.put("settings", Collections.singletonMap("mock_mode", 1));
        stores.put("route", Collections.singletonMap("working_speed", "4.5"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(older.packageName, ShareDataService.class.getName()),
                new IShareDataAidlInterface.Stub() {
                    @Override
                    public Map getAll(String name) {
                        return stores.get(name);
                    }
                });

        open();
        AlertDialog offer = dialog();
        assertEquals(activity.getString(R.string.datatransfer_dialog_msg_other), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bund", MockSettings.addressSettings.getString2("current_mock_location_id", null));
        assertEquals(1, MockSettings.generalSettings.getMockMode(0));
        assertEquals("4.5", MockPrefs.shared.get("", "working_speed"));
        assertEquals(activity.getString(R.string.d_data_import_hint_import_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warnsOfAStaleCoreAClockFarOffAndTheRegion() {
        // updated since the last start, in root mode, with the device clock two months behind the server
        new PreferenceStore(app, "runtime").prefs.edit().putInt("app_version", 0).commit();
        MockSettings.generalSettings.putInt2(0, "mock_mode");
        ServerClock.serverTime = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
        open();
        List<String> shown = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) shown.add(message((AlertDialog) d));
        assertTrue(shown.contains(activity.getString(R.string.a_main_dialog_core_update_msg)));
        AlertDialog clock = dialog();
        assertEquals(activity.getString(R.string.a_main_dialog_localtime_msg), message(clock));
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // in UTC+08:00 the app does not run: the dialog ends the process when it closes (not here)
        ServerClock.serverTime = -1;
        PreferenceStore.versionChangedFlag = false;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        open();
        AlertDialog region = dialog();
        assertEquals(activity.getString(R.string.a_main_disabled_country), message(region));
        assertFalse(shadowOf(region).isCancelable());
        region.setOnDismissListener(null);

        // UTC-08:00 is not that region.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-08:00"));
        ShadowDialog.reset();
        open();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            assertNotEquals(activity.getString(R.string.a_main_disabled_country), message((AlertDialog) d));
    }

    @Test
    public void theNetworkCheckPassesAgainstThisMachineAndStopsTheAppWithoutNetwork() {
        open();
        int before = ShadowDialog.getShownDialogs().size();
        new NetworkCheckTask(activity).run();
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkCheckTask(activity).run();
        AlertDialog offline = dialog();
        assertEquals(activity.getString(R.string.a_hint_init_nonetwork), message(offline));
        assertFalse(shadowOf(offline).isCancelable());
        offline.setOnDismissListener(null);
    }

    @Test
    public void drawerToolsAndPagesOpenTheirScreens() {
        open();
        select(R.id.nav_mode);
        assertEquals(activity.getString(R.string.d_switch_mode_title), ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog().dismiss();

        select(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        select(R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        select(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // FAQ and terms in the in-app browser, from this machine
        select(R.id.nav_faq);
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(LWebActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("Uri").startsWith(server.url + "/example/FakeLocation/"));
        select(R.id.nav_termsofuse);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.title_terms), terms.getStringExtra("Title"));
        assertTrue(terms.getStringExtra("Uri").startsWith(server.url + "/FakeLocation/privacy_policy_en.htm"));
    }

    @Test
    public void feedbackMailCarriesTheRecordedLog() throws Exception {
        File log = new File(MockSettings.generalSettings.getLogPath());
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write("logcat line");
        }
        open();
        select(R.id.nav_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("feedback@app.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("- Use Identity: NOT LOGIN / 0"));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme());
        assertEquals("dev.velrinor.fakelocation.example.fileprovider", attached.getAuthority());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = app.getContentResolver().query(attached, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(log.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(log.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void headerShowsTheUserAndProStateAndLeadsToRenewal() {
        open();
        assertEquals(activity.getString(R.string.app_name), text(R.id.n_header_main_tv_username));
        assertEquals("Log in to get Pro", text(R.id.n_header_main_btn_getpro));
        assertEquals(View.GONE, activity.findViewById(R.id.n_header_main_tv_proindate).getVisibility());
        activity.getProText.performClick();
        Intent renewal = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenewalActivity.class.getName(), app.getPackageManager().resolveActivity(renewal, 0).activityInfo.name);

        // a login name is masked, an e-mail address gives its name; the pro date is shown against the later clock
        LoginSession user = new LoginSession();
        user.setLoginName("86-13700000001");
        MockSettings.userSettings.setUserInfo(user);
        activity.updateProfileView();
        assertEquals("137****0001", text(R.id.n_header_main_tv_username));
        user.setLoginName("86-110");
        MockSettings.userSettings.setUserInfo(user);
        activity.updateProfileView();
        assertEquals("1****", text(R.id.n_header_main_tv_username));
        assertEquals("Get Pro", text(R.id.n_header_main_btn_getpro));
        user.setLoginName("alice@example.com");
        user.type = 1;
        user.proindate = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
        MockSettings.userSettings.setUserInfo(user);
        activity.updateProfileView();
        assertEquals("Alice", text(R.id.n_header_main_tv_username));
        assertTrue(text(R.id.n_header_main_btn_getpro).endsWith("(active)"));
        ServerClock.serverTime = user.proindate + 1;
        activity.updateProfileView();
        assertTrue(text(R.id.n_header_main_btn_getpro).endsWith("(expired)"));
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        StandIn.signIn("13800000001");
        open();
        StandIn.await(() -> ServerClock.serverTime != -1);
        assertEquals("86-13800000001", text(R.id.n_header_main_tv_username));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_logout).isVisible());
        select(R.id.nav_logout);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(MockSettings.userSettings.getUserInfo());
        assertEquals(activity.getString(R.string.app_name), text(R.id.n_header_main_tv_username));
        assertFalse(activity.navigationView.getMenu().findItem(R.id.nav_logout).isVisible());
        assertEquals(activity.getString(R.string.d_logout_hint_logouted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserIsSyncedOnStartAndAStaleSessionLeadsToLogin() throws Exception {
        StandIn.signIn("13800000002");
        JSONObject config = server.appConfig;
        server.appConfig = new JSONObject().fluentPut("disabledInfos", Arrays.asList("share"));
        try {
            open();
            StandIn.await(() -> ServerClock.serverTime != -1);
            assertFalse(ConfigLoader.isPageEnabled("share"));
        } finally {
            server.appConfig = config;
        }

        // a session the server no longer knows: it is dropped and the login screen opens
        LoginSession stale = new LoginSession();
        stale.setUserId("gone");
        stale.setLoginName("86-13800000003");
        stale.setToken("old");
        MockSettings.userSettings.setUserInfo(stale);
        controller.pause().stop().restart().resume();
        StandIn.await(() -> MockSettings.userSettings.getUserInfo() == null);
        Intent login = started().stream().filter(i -> i.hasCategory("login")).findFirst().get();
        assertEquals("86-13800000003", ((LoginSession) login.getParcelableExtra("defaultUserInfo")).getLoginName());
        assertEquals("Log in to get Pro", text(R.id.n_header_main_btn_getpro));
    }

    @Test
    public void noticesAndTheHeaderAdComeFromTheServer() throws Exception {
        app.getSharedPreferences("notices", 0).edit().clear().commit();
        open();
        Intent notice = startedOne(LNoticeActivity.class);
        Robolectric.buildActivity(LNoticeActivity.class, notice).setup();
        assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        StandIn.await(() -> text(R.id.l_ad_tv).length() > 0);
        assertEquals("Walk anywhere: try the joystick", text(R.id.l_ad_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_ad_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_ad_iv).getVisibility());
    }

    @Test
    public void theUpdateCheckRunsOnStart() throws Exception {
        JSONObject latest = new JSONObject(server.latest);
        server.latest.put("versionCode", 2);
        try {
            open();
            assertNotNull(startedOne(com.velrinor.common.version.LOverrideActivity.class));
            assertNotNull(UpdateChecker.handler);
            controller.pause().stop().destroy();
            assertNull(UpdateChecker.handler);
        } finally {
            server.latest.putAll(latest);
        }
    }
}
