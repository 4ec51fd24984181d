package app.alone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.info.Place2;
import app.info.RoutePlan;
import app.mocklocation2.MockRouteClient;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.storage.MemoryCache;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;
import server.StandInServer;

/** The route page hosted as MainActivity will host it, in root mode against the hooked module's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RouteFragmentTest {
    private final MockRouteClient routes = MockRouteClient.INSTANCE;
    private ActivityController<AppCompatActivity> host;
    private RouteFragment page;

    @Before
    public void rootModeWithNoRoutes() throws Exception {
        StandInServer.shared();
        MockSettings.generalSettings.prefs.edit().clear().commit();
        MockSettings.userSettings.prefs.edit().clear().commit();
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        MockPrefs.shared.put(false, "mock_floating_speed");
        MockPrefs.shared.put(10f, "working_speed");
        LResultActivity.lastLaunchTime = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ModuleBinding.start();
    }

    @After
    public void stopRoute() {
        routes.stop();
        routes.finishListener = null;
    }

    private void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        page = new RouteFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }

    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    private static RoutePlan route(String name, double lat) {
        Place2 start = new Place2("From " + name, lat, 121.47), end = new Place2("To " + name, lat + 0.001, 121.47);
        RoutePlan route = new RoutePlan(name, start, end, Arrays.asList(start, end));
        route.id = name;
        return route;
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (RoutePlan route : page.historyAdapter.items) names.add(route.getName());
        return names;
    }

    /** Whether a view under the host's window shows this text (snackbars, hints). */
    private boolean shows(int text) {
        return shows(host.get().getWindow().getDecorView(), host.get().getString(text));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Answers the picker that the card opened with the route, as the picker and LResultActivity do. */
    private Intent pick(RoutePlan picked) {
        LResultActivity.lastLaunchTime = 0;
        view(R.id.f_route_ll_target_route).performClick();
        Intent proxy = shadowOf(host.get()).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(LResultActivity.class, proxy).setup().get();
        Intent picker = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(BaiduSelectRouteActivity.class.getName(), picker.getComponent().getClassName());
        MemoryCache.put(picked, "selectedRoute");
        shadowOf(result).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedRoute", "selectedRoute"));
        idle(0);
        return picker;
    }

    @Test
    public void aPickedRouteBecomesCurrentAndAnEditStartsFromIt() {
        open();
        assertEquals(View.VISIBLE, view(R.id.f_main_v_hint_empty).getVisibility());

        Intent picker = pick(route("Commute", 31.23));
        assertEquals(null, MemoryCache.get(picker.getStringExtra("defaultRoute")));
        assertEquals("Commute", MockPrefs.shared.getCurrentRoute().getName());
        assertEquals("From Commute", ((TextView) view(R.id.f_route_tv_target_start)).getText().toString());
        assertEquals("To Commute", ((TextView) view(R.id.f_route_tv_target_end)).getText().toString());
        assertEquals(Arrays.asList("Commute"), rows());
        assertEquals(View.GONE, view(R.id.f_main_v_hint_empty).getVisibility());

        // Editing hands the current route to the picker; the edited route (same id) replaces it.
        RoutePlan edited = route("Commute", 31.24);
        edited.setName("Commute 2");
        picker = pick(edited);
        assertEquals("Commute", ((RoutePlan) MemoryCache.get(picker.getStringExtra("defaultRoute"))).getName());
        assertEquals("Commute 2", ((TextView) view(R.id.f_route_tv_target_name)).getText().toString());
        assertEquals("Commute 2", MockPrefs.shared.getHistoryRoutes().get(0).getName());
    }

    @Test
    public void theSwitchStartsPausesAndStopsTheRouteUntilItsEnd() {
        // 111 m at 10 m/s: the route ends in the 12th second.
        MockPrefs.shared.put(route("North", 31.23), "current_route");
        open();
        Place2 start = MockPrefs.shared.getCurrentRoute().getStartPoint();

        view(R.id.f_route_btn_service_switch).performClick();
        assertTrue(HookedModule.location.mocking);
        assertEquals(page.getString(R.string.f_fakeloc_btn_service_switch_stop), page.serviceSwitchText.getText().toString());
        idle(2);
        assertEquals(20, start.toLocation().distanceTo(HookedModule.location.location), 0.5);
        // Keep-alive is not granted here, so the page asks for it.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.keepalive_hint)));

        page.servicePauseText.performClick();
        assertEquals(page.getString(R.string.f_route_btn_service_switch_resume), page.servicePauseText.getText().toString());
        idle(3);
        assertEquals(20, start.toLocation().distanceTo(HookedModule.location.location), 0.5);
        page.servicePauseText.performClick();
        idle(12);
        assertTrue(routes.isMockFinished());
        assertEquals(View.GONE, page.servicePauseText.getVisibility());
        assertTrue(shows(R.string.f_route_hint_route_mock_finish));

        view(R.id.f_route_btn_service_switch).performClick();
        assertFalse(HookedModule.location.mocking);
        assertEquals(page.getString(R.string.f_fakeloc_btn_service_switch_start), page.serviceSwitchText.getText().toString());
    }

    @Test
    public void anUnlicensedUsersRouteStopsWhenThePageComesBack() {
        MockPrefs.shared.put(route("North", 31.23), "current_route");
        open();
        view(R.id.f_route_btn_service_switch).performClick();
        assertTrue(routes.isServiceRunning());

        host.pause().resume();
        idle(0);
        assertFalse(routes.isServiceRunning());
        assertFalse(HookedModule.location.mocking);
        assertEquals(page.getString(R.string.f_fakeloc_btn_service_switch_start), page.serviceSwitchText.getText().toString());
        assertTrue(shows(R.string.hint_pro_required));
    }

    @Test
    public void theSpeedPopupStoresAndAppliesSpeedAndSteps() {
        open();
        assertEquals(R.mipmap.ic_rocker_speed_level_3, shadowOf(page.speedButton.getDrawable()).getCreatedFromResId());

        // The label passes its tap on to the speed button.
        long now = SystemClock.uptimeMillis();
        view(R.id.f_route_tv_set_speed).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view(R.id.f_route_tv_set_speed).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();

        ((EditText) content.findViewById(R.id.d_settings_speed_et_value)).setText("5");
        assertEquals(5f, MockPrefs.shared.getWorkingSpeed(), 0);
        assertEquals(5f, routes.workingSpeed, 0);
        assertEquals(14, ((SeekBar) content.findViewById(R.id.d_settings_speed_sb_value)).getProgress());
        assertEquals(R.mipmap.ic_rocker_speed_level_2, shadowOf(page.speedButton.getDrawable()).getCreatedFromResId());

        ((EditText) content.findViewById(R.id.d_settings_stride_frequency_et_value)).setText("3");
        assertEquals(3f, MockPrefs.shared.getMockStrideFrequency(), 0);
        assertEquals(3f, routes.strideFrequency, 0);
        assertEquals(3f, HookedModule.location.speed, 0);
    }

    @Test
    public void theSeekBarsEndsAreOneAndTwoHundredFiftyMetresASecond() {
        open();
        page.speedButton.performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar bar = content.findViewById(R.id.d_settings_speed_sb_value);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        listener.onProgressChanged(bar, 0, true);
        assertEquals(1f, MockPrefs.shared.getWorkingSpeed(), 0);
        assertEquals(R.mipmap.ic_rocker_speed_level_0, shadowOf(page.speedButton.getDrawable()).getCreatedFromResId());
        listener.onProgressChanged(bar, bar.getMax(), true);
        assertEquals(250f, MockPrefs.shared.getWorkingSpeed(), 0);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(R.mipmap.ic_rocker_speed_level_4, shadowOf(page.speedButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theRepeatPopupAndSwitchStoreTheCountWithMinusOneForOff() {
        open();
        assertFalse(page.repeatSwitch.isChecked());

        view(R.id.f_route_tv_set_repeat).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText count = content.findViewById(R.id.d_settings_repeat_et_value);
        assertEquals("-1", count.getText().toString());
        count.setText("3");
        ((EditText) content.findViewById(R.id.d_settings_repeat_et_timeout_value)).setText("5");
        assertEquals(3, MockPrefs.shared.getMockRepeatCount());
        assertEquals(5, MockPrefs.shared.getMockRepeatInterval());
        assertTrue(page.repeatSwitch.isChecked());

        page.repeatSwitch.performClick();
        assertEquals(-1, MockPrefs.shared.getMockRepeatCount());
        page.repeatSwitch.performClick();
        assertEquals(0, MockPrefs.shared.getMockRepeatCount());
    }

    @Test
    public void historyListsPinnedRoutesFirstThenTheNewest() {
        RoutePlan pinned = route("Pinned", 31.20);
        pinned.setStickTime(1000);
        MockPrefs.shared.put(Arrays.asList(route("Oldest", 31.21), pinned, route("Newest", 31.22)), "history_route");
        open();
        assertEquals(Arrays.asList("Pinned", "Newest", "Oldest"), rows());
    }

    @Test
    public void historyRowsAreSearchedAppliedRenamedPinnedAndDeleted() throws Exception {
        MockPrefs.shared.put(Arrays.asList(route("Park", 31.21), route("River", 31.22), route("School", 31.23)), "history_route");
        open();
        assertEquals(Arrays.asList("School", "River", "Park"), rows());

        view(R.id.f_route_btn_search).performClick();
        assertTrue(page.searchPanel.isShowing());
        page.searchPanel.searchInput.setText("riv");
        waitForRows(1);
        assertEquals(Arrays.asList("River"), rows());
        page.searchPanel.searchInput.setText("");
        waitForRows(3);

        // A tap applies the row's route.
        page.historyList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Park", MockPrefs.shared.getCurrentRoute().getName());

        menu(2, R.string.f_route_menu_item_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = find(rename.getWindow().getDecorView(), EditText.class);
        name.setText("Lake");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Lake", MockPrefs.shared.getCurrentRoute().getName());
        assertEquals("Lake", MockPrefs.shared.getHistoryRoutes().get(2).getName());
        assertEquals(Arrays.asList("School", "River", "Lake"), rows());

        menu(2, R.string.f_route_menu_item_stick);
        assertEquals(Arrays.asList("Lake", "School", "River"), rows());

        menu(1, R.string.f_route_menu_item_delete);
        assertEquals(Arrays.asList("Lake", "River"), rows());
        assertEquals(2, MockPrefs.shared.getHistoryRoutes().size());
    }

    /** The search filters on a background thread. */
    private void waitForRows(int count) throws InterruptedException {
        for (int i = 0; i < 100 && page.historyAdapter.getDataCount() != count; i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(0);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Long-presses the row and picks the menu entry. */
    private void menu(int position, int entry) {
        page.historyList.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (page.getString(entry).equals(menu.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        idle(0);
    }
}
