package app.dialog;

import static app.alone.ui.PageHost.await;
import static app.alone.ui.PageHost.idle;
import static app.alone.ui.PageHost.place;
import static app.alone.ui.PageHost.snackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import app.alone.ui.MainFragment;
import app.alone.ui.MockCellsClickListener;
import app.alone.ui.PageHost;
import app.info.CellInfo2;
import app.info.Place2;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;

/** The page's tools (capture, cells, share codes) as an unlicensed user reaches them: up to their Pro gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LocationToolsTest {
    private final Place2 tower = place("Tower", 39.9087, 116.3975);
    private MainFragment page;

    @Before
    public void openThePage() {
        PageHost.reset(0);
        PageHost.save(tower);
        page = PageHost.open();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The page's add-place menu (the host's action button): 0 map, 1 capture, 2 import; returns the dialog it opens. */
    private AlertDialog addPlace(int item) {
        page.performStep();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> snackbarsOf(AlertDialog dialog) {
        return snackbars(dialog.getWindow().getDecorView());
    }

    @Test
    public void captureShowsItsProPath() {
        AlertDialog capture = addPlace(1);
        assertEquals(string(R.string.d_location_capture_btn_start), capture.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        capture.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(snackbarsOf(capture).contains(string(R.string.hint_pro_required)));
        assertTrue(capture.isShowing());
    }

    @Test
    public void theCellsRowQueriesTheServerAndTheSwitchStaysPro() throws Exception {
        page.cellButton.performClick();
        MockCellPopup popup = ((MockCellsClickListener) shadowOf(page.cellButton).getOnClickListener()).popup;
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.d_settings_mock_cell_ll_cells).performClick();
        await(() -> popup.switchView.isEnabled() && !popup.hintView.getText().toString().isEmpty());

        List<CellInfo2> cells = MockSettings.addressSettings.getCurrentLocation().getNearbyCells();
        assertTrue(cells.size() > 1);
        assertEquals("" + cells.size(), popup.hintView.getText().toString());
        assertEquals(39.9087, cells.get(0).getLat(), 1e-9);
        // The found cells turn the switch on, which an unlicensed user may not: it goes off again.
        assertEquals(string(R.string.hint_pro_required), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.switchView.isChecked());
        assertFalse(MockSettings.generalSettings.isMookCell());
    }

    @Test
    public void sharingAPlaceShowsItsProPath() throws Exception {
        Place2 stored = MockSettings.addressSettings.getCurrentLocation();
        stored.setNearbyCells(Arrays.asList(new CellInfo2(), new CellInfo2()));
        MockSettings.addressSettings.updateLocation(stored);
        page.loadHistory();
        await(() -> ((Place2) page.historyAdapter.items.get(0)).getNearbyCells() != null);

        PageHost.menu(page, 0, 2);
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tower", ((TextView) export.findViewById(R.id.d_address_export_tv_name)).getText().toString());
        assertEquals(string(R.string.d_address_export_cells) + "(2)", ((CheckBox) export.findViewById(R.id.d_address_export_cb_cells)).getText().toString());
        export.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(snackbarsOf(export).contains(string(R.string.hint_pro_required)));
        assertTrue(export.isShowing());
    }

    /** A share code as RalreRel.decodeSCode reads it, sent with the app's own prefix. */
    private static String shareCode(Place2 place) throws Exception {
        JSONObject data = new JSONObject();
        data.put("address", place);
        JSONObject json = new JSONObject(true);
        json.put("header", new JSONObject());
        json.put("data", data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(JSON.toJSONString(json).getBytes());
        }
        return string(R.string.d_address_export_sharecode_send_prefix) + Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void aShareCodeIsReadAndItsImportShowsItsProPath() throws Exception {
        AlertDialog paste = addPlace(2);
        paste.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(snackbarsOf(paste).contains(string(R.string.d_address_import_i_hint_plase_paste_scode)));

        Place2 peak = new Place2("Peak", "China", "Tingri", "Everest", 27.9881, 86.9250);
        peak.setNearbyCells(Arrays.asList(new CellInfo2("LTE", 460, 0, 1, 0, 7, 27.9881, 86.9250, 500)));
        ((EditText) paste.findViewById(R.id.v_sharecode_et_code)).setText(shareCode(peak));
        paste.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Peak", ((TextView) preview.findViewById(R.id.d_address_export_tv_name)).getText().toString());
        assertEquals("27.9881,86.925", ((TextView) preview.findViewById(R.id.d_address_export_tv_latlong)).getText().toString());
        assertTrue(((CheckBox) preview.findViewById(R.id.d_address_export_cb_cells)).isChecked());
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(snackbarsOf(preview).contains(string(R.string.hint_pro_required)));
        assertEquals(1, MockSettings.addressSettings.getHistoryLocations().size());
    }
}
