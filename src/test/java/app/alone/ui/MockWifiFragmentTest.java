package app.alone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.info.WifiNetwork;
import app.mockservice.MockService;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** The fake Wi-Fi page, hosted as the main screen hosts it, with the picker's scan and the hooked module's stand-in (root mode). */
@RunWith(RobolectricTestRunner.class)
public class MockWifiFragmentTest {
    @Before
    public void setUp() throws Exception {
        Pages.reset();
        MockSettings.generalSettings.putInt2(0, "mock_mode");
        ModuleBinding.start();
    }

    private static WifiNetwork wifi(String ssid, String bssid) {
        WifiNetwork wifi = new WifiNetwork(null, ssid, bssid, -60, 0, 2412, "[WPA2-PSK-CCMP][ESS]");
        wifi.id = ssid;
        return wifi;
    }

    private static ScanResult scanned(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.capabilities = "[ESS]";
        return result;
    }

    private static List<String> ssids(List<WifiNetwork> wifis) {
        List<String> names = new ArrayList<>();
        for (WifiNetwork wifi : wifis) names.add(wifi.getSsid());
        return names;
    }

    private static List<String> rows(MockWifiFragment page) {
        List<WifiNetwork> shown = new ArrayList<>();
        for (int i = 0; i < page.historyAdapter.getDataCount(); i++) shown.add((WifiNetwork) page.historyAdapter.getItemAt(i));
        return ssids(shown);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void clickSnackbarAction(MockWifiFragment page) {
        page.getActivity().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Pages.idle();
    }

    @Test
    public void aNetworkPickedFromTheScanBecomesTheCurrentOne() throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(scanned("Home", "02:00:00:00:00:01", -55), scanned("Office", "02:00:00:00:00:02", -70)));
        WifiNetwork home = wifi("Home", "02:00:00:00:00:01"), cafe = wifi("Cafe", "02:00:00:00:00:03");
        MockSettings.wifiSettings.putObject(Arrays.asList(home, cafe), "history_wifi");
        MockSettings.wifiSettings.putObject(home, "current_mock_wifi");
        MockWifiFragment page = Pages.host(new MockWifiFragment());

        page.getView().findViewById(R.id.f_fakewifi_ll_target_wifi).performClick();
        Pages.Opened picker = Pages.opened(page.getActivity());
        SelectWifiActivity screen = Robolectric.buildActivity(SelectWifiActivity.class, picker.intent).setup().get();
        Pages.await(() -> screen.wifiListAdapter.getDataCount() == 3);
        // Saved networks first: the one the scan sees takes its signal, the other is "not nearby"; then the rest of the scan.
        View homeRow = Pages.row(screen.findViewById(R.id.a_select_wifi_lrv_list), 0);
        assertEquals("Home", text(homeRow, R.id.i_wifi_tv_name));
        assertEquals(screen.getString(R.string.a_select_wifi_state_saved), text(homeRow, R.id.i_wifi_tv_state));
        assertEquals(View.VISIBLE, homeRow.findViewById(R.id.i_wifi_rb_checked).getVisibility());
        View cafeRow = Pages.row(screen.findViewById(R.id.a_select_wifi_lrv_list), 1);
        assertEquals(screen.getString(R.string.a_select_wifi_state_not_nearby), text(cafeRow, R.id.i_wifi_tv_state));

        Pages.row(screen.findViewById(R.id.a_select_wifi_lrv_list), 2).performClick();
        screen.findViewById(R.id.a_select_wifi_btn_done).performClick();
        assertTrue(screen.isFinishing());
        picker.answer(screen);

        assertEquals("02:00:00:00:00:02", MockSettings.wifiSettings.getCurrentWifi().getBssid());
        assertEquals(Arrays.asList("Home", "Cafe", "Office"), ssids(MockSettings.wifiSettings.getHistoryWifis()));
        assertEquals("Office", rows(page).get(0));
        Pages.await(() -> "Office".contentEquals(page.ssidText.getText()));
    }

    @Test
    public void anUnlicensedUserGetsTheProPathAndNoWifiMock() throws Exception {
        WifiNetwork home = wifi("Home", "02:00:00:00:00:01");
        MockSettings.wifiSettings.putObject(home, "current_mock_wifi");
        assertTrue(MockService.Holder.INSTANCE.start(home));
        MockWifiFragment page = Pages.host(new MockWifiFragment());
        // A mock left running is stopped without a licence.
        Pages.await(() -> !HookedModule.wifi.mocking);

        page.switchButton.performClick();
        Pages.await(() -> page.switchButton.isEnabled() && page.progressBar.getVisibility() == View.GONE);
        assertFalse(HookedModule.wifi.mocking);
        assertEquals(page.getString(R.string.f_fakeloc_btn_service_switch_start), page.statusText.getText().toString());
        assertTrue(Pages.snackbars(page.getActivity()).contains(page.getString(R.string.hint_pro_required)));
    }

    @Test
    public void aDeletedHistoryRowComesBackAtItsPlaceOnUndo() throws Exception {
        MockSettings.wifiSettings.putObject(Arrays.asList(wifi("A", "02:00:00:00:00:0a"), wifi("B", "02:00:00:00:00:0b"),
                wifi("C", "02:00:00:00:00:0c")), "history_wifi");
        MockWifiFragment page = Pages.host(new MockWifiFragment());
        assertEquals(Arrays.asList("C", "B", "A"), rows(page));

        Pages.row(page.historyList, 1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        Pages.idle();
        assertEquals(Arrays.asList("C", "A"), rows(page));
        assertEquals(Arrays.asList("A", "C"), ssids(MockSettings.wifiSettings.getHistoryWifis()));

        clickSnackbarAction(page);
        assertEquals(Arrays.asList("C", "B", "A"), rows(page));
        assertEquals(Arrays.asList("A", "B", "C"), ssids(MockSettings.wifiSettings.getHistoryWifis()));

        // A tap applies a row.
        Pages.row(page.historyList, 0).performClick();
        Pages.idle();
        assertEquals("C", MockSettings.wifiSettings.getCurrentWifi().getSsid());
    }

    @Test
    public void aNetworkIsTypedInThePickerAndEditedInTheHistory() throws Exception {
        MockWifiFragment page = Pages.host(new MockWifiFragment());
        page.performStep();
        Pages.Opened picker = Pages.opened(page.getActivity());
        SelectWifiActivity screen = Robolectric.buildActivity(SelectWifiActivity.class, picker.intent).setup().get();
        screen.findViewById(R.id.a_select_wifi_btn_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.d_add_wifi_et_ssid)).setText("Lab");
        ((EditText) dialog.findViewById(R.id.d_add_wifi_et_bssid)).setText("02:00:00:00:00");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Not a BSSID: the dialog stays and says so.
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.d_add_wifi_hint_err_bssid), ((com.google.android.material.textfield.TextInputLayout)
                dialog.findViewById(R.id.d_add_wifi_til_bssid)).getError().toString());
        ((EditText) dialog.findViewById(R.id.d_add_wifi_et_bssid)).setText(" 02:00:00:00:00:AB ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        picker.answer(screen);
        assertEquals("02:00:00:00:00:ab", MockSettings.wifiSettings.getCurrentWifi().getBssid());
        assertEquals(Arrays.asList("Lab"), rows(page));

        Pages.row(page.historyList, 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.d_add_wifi_et_ssid)).setText("Lab 5G");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals(Arrays.asList("Lab 5G"), ssids(MockSettings.wifiSettings.getHistoryWifis()));
        assertEquals("Lab 5G", MockSettings.wifiSettings.getCurrentWifi().getSsid());
        assertEquals(Arrays.asList("Lab 5G"), rows(page));
    }
}
