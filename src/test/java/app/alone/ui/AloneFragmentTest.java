package app.alone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.ui.activity.SelectAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.info.MockAppInfo;
import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** The per-app page, hosted as the main screen hosts it, against the hooked module's stand-in (root mode). */
@RunWith(RobolectricTestRunner.class)
public class AloneFragmentTest {
    @Before
    public void setUp() throws Exception {
        Pages.reset();
        MockSettings.generalSettings.putInt2(0, "mock_mode");
        ModuleBinding.start();
    }

    private static void store(MockAppInfo... apps) {
        MockSettings.aloneSettings.putObject(Arrays.asList(apps), "alone_mock_applist");
    }

    /** A row's functions dialog: untick the route, OK. */
    private static void untickRoute(AloneFragment page, int row) {
        Pages.row(page.appList, row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        shadowOf(choices).performItemClick(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
    }

    @Test
    public void appsPickedInThePickerJoinTheListWithEveryFunction() throws Exception {
        Pages.install("com.example.maps", "Maps", false);
        Pages.install("com.example.taxi", "Taxi", false);
        AloneFragment page = Pages.host(new AloneFragment());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.f_main_v_hint_empty).getVisibility());

        page.performStep();
        Pages.Opened picker = Pages.opened(page.getActivity());
        SelectAppActivity screen = Robolectric.buildActivity(SelectAppActivity.class, picker.intent).setup().get();
        AppListFragment apps = screen.appsListFragment;
        Pages.await(() -> apps.adapter.getDataCount() > 0 && !apps.loading);
        // Both apps are ticked and confirmed in one go.
        for (int i = 0; i < apps.adapter.getDataCount(); i++)
            if (((app.info.AppInfo) apps.adapter.getItemAt(i)).getPackageName().startsWith("com.example.")) Pages.row(apps.recyclerView, i).performClick();
        apps.fab.performClick();
        assertTrue(screen.isFinishing());
        picker.answer(screen);

        List<MockAppInfo> stored = MockSettings.aloneSettings.getAloneApps();
        assertEquals(2, stored.size());
        assertEquals(Arrays.asList(MockAppInfo.FUNC_MOCK_ALL), stored.get(0).getEnabledFuncs());
        assertEquals(2, page.appAdapter.getDataCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.f_main_v_hint_empty).getVisibility());

        // Editing one of them leaves the app picked with it untouched.
        String edited = stored.get(0).getPackageName(), other = stored.get(1).getPackageName();
        untickRoute(page, 0);
        stored = MockSettings.aloneSettings.getAloneApps();
        assertEquals(edited, stored.get(0).getPackageName());
        assertEquals(Arrays.asList("mock_location", "mock_wifi"), stored.get(0).getEnabledFuncs());
        assertEquals(other, stored.get(1).getPackageName());
        assertEquals(Arrays.asList(MockAppInfo.FUNC_MOCK_ALL), stored.get(1).getEnabledFuncs());
    }

    @Test
    public void anUnlicensedUserGetsTheProPathAndPerAppModeStaysOff() throws Exception {
        store(new MockAppInfo(new app.info.AppInfo("Maps", "com.example.maps"), MockAppInfo.FUNC_MOCK_ALL));
        MockSettings.aloneSettings.putBoolean2("alone_mock_switch", true);
        AloneFragment page = Pages.host(new AloneFragment());
        // A stored "on" is switched off without a licence.
        assertFalse(MockSettings.aloneSettings.isAloneEnabled());

        page.getView().findViewById(R.id.f_alone_btn_service_switch).performClick();
        Pages.idle();
        assertFalse(MockSettings.aloneSettings.isAloneEnabled());
        assertEquals(page.getString(R.string.f_alone_btn_service_switch_start), page.switchText.getText().toString());
        assertTrue(Pages.snackbars(page.getActivity()).contains(page.getString(R.string.hint_pro_required)));
    }

    @Test
    public void aRowsFunctionsAndRemovalAreStoredAndTheMocksLetGoOfTheirLists() throws Exception {
        store(new MockAppInfo(new app.info.AppInfo("Maps", "com.example.maps"), MockAppInfo.FUNC_MOCK_ALL));
        MockLocationManager.InstanceHolder.instance.setAllowedPackages(Collections.singletonList("com.example.maps"));
        AloneFragment page = Pages.host(new AloneFragment());

        untickRoute(page, 0);
        assertEquals(Arrays.asList("mock_location", "mock_wifi"), MockSettings.aloneSettings.getAloneApps().get(0).getEnabledFuncs());
        // Per-app mode is off: every mock gets no list (all apps).
        assertNull(HookedModule.location.allowedPackages);
        assertNull(HookedModule.wifi.wifiList);

        // Long press, "Delete".
        Pages.row(page.appList, 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        Pages.idle();
        assertTrue(MockSettings.aloneSettings.getAloneApps().isEmpty());
        assertEquals(0, page.appAdapter.getDataCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.f_main_v_hint_empty).getVisibility());
    }
}
