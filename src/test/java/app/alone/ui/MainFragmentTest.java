package app.alone.ui;

import static app.alone.ui.PageHost.await;
import static app.alone.ui.PageHost.history;
import static app.alone.ui.PageHost.idle;
import static app.alone.ui.PageHost.menu;
import static app.alone.ui.PageHost.row;
import static app.alone.ui.PageHost.place;
import static app.alone.ui.PageHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.velrinor.common.mocklocation.service.MockLocationNorootService;
import com.velrinor.common.mocklocation.service.TestProviderShadow;
import com.velrinor.fakelocation.service.RockerService;
import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Function;

import app.config.AppConfig;
import app.config2.ConfigLoader;
import app.info.Place2;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** The fake-location page's jobs, clicked through the page as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Place2 bund = place("Bund", 31.2397, 121.4998);
    private final Place2 tower = place("Tower", 39.9087, 116.3975);

    @After
    public void stopMocking() {
        PageHost.stopMocking();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Follows the page's LResultActivity to the screen it opens, runs that screen and hands its result back. */
    private static <A extends Activity> void answer(MainFragment page, Class<A> screen, Function<A, Intent> use) {
        Intent host = shadowOf(page.getActivity()).getNextStartedActivity();
        LResultActivity result = Robolectric.buildActivity(LResultActivity.class, host).setup().get();
        Intent opened = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        Intent data = use.apply(Robolectric.buildActivity(screen, opened).setup().get());
        shadowOf(result).receiveResult(opened, Activity.RESULT_OK, data);
        idle();
    }

    /** Taps the map picker near its bottom-left corner and confirms. */
    private static Intent pickOnTheMap(BaiduSelectLocationActivity picker) {
        MapView map = picker.findViewById(R.id.bmapView);
        tap(map, 30, map.getHeight() - 30);
        picker.findViewById(R.id.a_map_btn_done).performClick();
        return shadowOf(picker).getResultIntent();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theCurrentPlaceShowsAndTheBaiduMapPickerReplacesIt() {
        PageHost.reset(0);
        bund.city = "上海市";
        bund.country = "中国";
        PageHost.save(bund);
        MainFragment page = PageHost.open();
        assertEquals("Bund", text(page, R.id.f_fakeloc_tv_current_address));
        assertEquals("上海市 • 中国", text(page, R.id.f_fakeloc_tv_current_country));
        assertEquals("31.2397,121.4998", text(page, R.id.f_fakeloc_tv_current_latlong));

        page.getView().findViewById(R.id.f_fakeloc_ll_target_address).performClick();
        answer(page, BaiduSelectLocationActivity.class, picker -> {
            assertEquals("Bund", ((Place2) picker.getIntent().getParcelableExtra("defaultAddress")).name);
            return pickOnTheMap(picker);
        });

        Place2 picked = MockSettings.addressSettings.getCurrentLocation();
        assertNotEquals("Bund", picked.id);
        assertEquals(picked.name, text(page, R.id.f_fakeloc_tv_current_address));
        assertEquals(Arrays.asList(picked.name, "Bund"), history(page));
    }

    @Test
    public void rootModeStartsAndStopsTheMockOnTheHookedModule() throws Exception {
        PageHost.reset(0);
        ModuleBinding.start();
        PageHost.save(bund);
        MainFragment page = PageHost.open();

        // A start that the server's config switches off leaves the button ready.
        AppConfig config = new AppConfig();
        config.disabledFuncs = Arrays.asList("mock_loc");
        ConfigLoader.applyConfig(config);
        page.serviceSwitchButton.performClick();
        ConfigLoader.applyConfig(null);
        assertTrue(page.serviceSwitchButton.isEnabled());
        assertFalse(HookedModule.location.mocking);

        page.serviceSwitchButton.performClick();
        await(() -> string(R.string.f_fakeloc_btn_service_switch_stop).equals(text(page, R.id.f_fakeloc_tv_service_switch)));
        assertTrue(HookedModule.location.mocking);
        assertEquals(121.4998, HookedModule.location.location.getLongitude(), 1e-9);
        assertTrue(PageHost.snackbars(page.getActivity()).contains(string(R.string.f_fakeloc_service_status_runing)));

        page.serviceSwitchButton.performClick();
        assertFalse(HookedModule.location.mocking);
        assertEquals(string(R.string.f_fakeloc_btn_service_switch_start), text(page, R.id.f_fakeloc_tv_service_switch));
    }

    @Test
    @Config(shadows = TestProviderShadow.class)
    public void noRootModeStartsTheServiceThenAsksToKeepItAlive() throws Exception {
        PageHost.reset(1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        PageHost.save(bund);
        MainFragment page = PageHost.open();

        page.serviceSwitchButton.performClick();
        // The start is asynchronous: Android creates the service the page started.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        ServiceController<MockLocationNorootService> service =
                Robolectric.buildService(MockLocationNorootService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            await(() -> string(R.string.f_fakeloc_btn_service_switch_stop).equals(text(page, R.id.f_fakeloc_tv_service_switch)));
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            assertEquals(31.2397, locations.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude(), 1e-9);

            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(string(R.string.keepalive_hint), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(page.getActivity()).getNextStartedActivity().getAction());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void theFirstStartAsksForTheRunModeAndSavesIt() {
        PageHost.reset(-1);
        PageHost.save(bund);
        MainFragment page = PageHost.open();

        page.serviceSwitchButton.performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = modes.findViewById(R.id.d_switch_mode_lrv_list);
        PageHost.layout();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PageHost.layout();
        assertTrue(((CheckedTextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.i_switch_ctv_title)).isChecked());
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, MockSettings.generalSettings.getMockMode(-1));
        // The no-root start goes on, and asks for the location permission first.
        assertEquals(string(R.string.a_baidu_select_location_hint_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(page.serviceSwitchButton.isEnabled());
    }

    @Test
    public void anAltitudeAsksUnlicensedUsersFirst() throws Exception {
        PageHost.reset(0);
        ModuleBinding.start();
        Place2 peak = place("Peak", 27.9881, 86.9250);
        peak.setAltitude(8848);
        PageHost.save(peak);
        MainFragment page = PageHost.open();

        page.serviceSwitchButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory("renewal"));
        assertFalse(HookedModule.location.mocking);

        page.serviceSwitchButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> HookedModule.location.mocking && page.serviceSwitchButton.isEnabled());
        assertEquals(86.9250, HookedModule.location.location.getLongitude(), 1e-9);
    }

    @Test
    public void historyListsPinnedPlacesFirstAndPinsFromTheMenu() throws Exception {
        PageHost.reset(0);
        Place2 a = place("A", 30, 120), b = place("B", 31, 121), c = place("C", 32, 122), d = place("D", 33, 123);
        b.setStickTime(5);
        d.setStickTime(9);
        PageHost.save(a, b, c, d);
        MainFragment page = PageHost.open();
        await(() -> history(page).equals(Arrays.asList("D", "B", "C", "A")));

        menu(page, 2, 1);
        await(() -> history(page).equals(Arrays.asList("C", "D", "B", "A")));
        assertTrue(MockSettings.addressSettings.getHistoryLocations().get(2).getStickTime() > 9);

        // With every row pinned, a newly picked place goes below them.
        menu(page, 3, 1);
        await(() -> history(page).equals(Arrays.asList("A", "C", "D", "B")));
        page.getView().findViewById(R.id.f_fakeloc_ll_target_address).performClick();
        answer(page, BaiduSelectLocationActivity.class, MainFragmentTest::pickOnTheMap);
        assertEquals(Arrays.asList("A", "C", "D", "B", MockSettings.addressSettings.getCurrentLocation().name), history(page));
    }

    @Test
    public void aHistoryRowAppliesSearchesAndDeletes() throws Exception {
        PageHost.reset(0);
        PageHost.save(tower, bund);
        MainFragment page = PageHost.open();
        await(() -> history(page).equals(Arrays.asList("Bund", "Tower")));

        row(page, 1).performClick();
        assertEquals("Tower", MockSettings.addressSettings.getCurrentLocation().id);
        assertEquals("Tower", text(page, R.id.f_fakeloc_tv_current_address));

        page.getView().findViewById(R.id.f_fakeloc_btn_search).performClick();
        assertTrue(page.searchPopup.isShowing());
        page.searchPopup.searchInput.setText("bun");
        await(() -> history(page).equals(Arrays.asList("Bund")));
        page.searchPopup.searchInput.setText("");
        await(() -> history(page).size() == 2);
        assertTrue(page.onBackPressed());

        menu(page, 1, 3);
        assertEquals(Arrays.asList("Bund"), history(page));
        assertEquals(1, MockSettings.addressSettings.getHistoryLocations().size());
        assertEquals("NONE", text(page, R.id.f_fakeloc_tv_current_address));

        // A search after the delete does not bring the deleted place back.
        page.getView().findViewById(R.id.f_fakeloc_btn_search).performClick();
        page.searchPopup.searchInput.setText("tow");
        await(() -> !history(page).equals(Arrays.asList("Bund")));
        assertEquals(Arrays.asList(), history(page));
    }

    @Test
    public void anEditedPlaceComesBackIntoTheHistory() throws Exception {
        PageHost.reset(0);
        PageHost.save(bund);
        MainFragment page = PageHost.open();
        await(() -> history(page).size() == 1);

        menu(page, 0, 0);
        answer(page, BaiduEditLocationActivity.class, editor -> {
            ((EditText) editor.findViewById(R.id.a_edit_location_et_name)).setText("Office");
            editor.findViewById(R.id.a_edit_location_btn_done).performClick();
            return shadowOf(editor).getResultIntent();
        });

        await(() -> history(page).equals(Arrays.asList("Office")));
        assertEquals("Office", MockSettings.addressSettings.getCurrentLocation().name);
        assertEquals("Office", text(page, R.id.f_fakeloc_tv_current_address));
    }

    @Test
    public void theJoystickSwitchNeedsTheOverlayThenStartsAndStopsTheJoystick() {
        PageHost.reset(0);
        PageHost.save(bund);
        MainFragment page = PageHost.open();
        SwitchCompat rocker = page.getView().findViewById(R.id.f_fakeloc_sv_rocker);

        ShadowSettings.setCanDrawOverlays(false);
        rocker.performClick();
        assertFalse(rocker.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page.getActivity()).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        rocker.performClick();
        assertEquals(RockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        rocker.performClick();
        assertEquals(RockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
