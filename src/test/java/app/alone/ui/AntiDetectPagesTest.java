package app.alone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrinor.fakelocation.ui.activity.SelectAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.antidetect.AntiDetectManager;
import app.antidetect.HideRootManager;
import app.info.AppInfo;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** The anti-detect and hide-root pages, hosted as the main screen hosts them, against the hooked module's stand-in (root mode). */
@RunWith(RobolectricTestRunner.class)
public class AntiDetectPagesTest {
    @Before
    public void setUp() throws Exception {
        Pages.reset();
        MockSettings.generalSettings.putInt2(0, "mock_mode");
        ModuleBinding.start();
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) names.add(app.getPackageName());
        return names;
    }

    @Test
    public void theHiddenAppsAreKeptThroughThePickerAndSearched() throws Exception {
        Pages.install("com.example.maps", "Maps", false);
        AntiDetectFragment page = Pages.host(new AntiDetectFragment());
        List<String> defaults = packages(MockSettings.antidetectSettings.getCurrentApps());
        assertEquals(2, page.appAdapter.getDataCount());

        page.performStep();
        Pages.Opened picker = Pages.opened(page.getActivity());
        SelectAppActivity screen = Robolectric.buildActivity(SelectAppActivity.class, picker.intent).setup().get();
        AppListFragment apps = screen.appsListFragment;
        Pages.await(() -> !apps.loading && apps.adapter.getDataCount() > 2);
        // The listed apps come picked, first.
        assertTrue(AppListFragment.isAppSelected(apps, (AppInfo) apps.adapter.getItemAt(0)));
        int maps = -1;
        for (int i = 0; i < apps.adapter.getDataCount(); i++)
            if ("com.example.maps".equals(((AppInfo) apps.adapter.getItemAt(i)).getPackageName())) maps = i;
        Pages.row(apps.recyclerView, maps).performClick();
        apps.fab.performClick();
        picker.answer(screen);

        List<String> kept = new ArrayList<>(defaults);
        kept.add("com.example.maps");
        assertEquals(kept, packages(MockSettings.antidetectSettings.getCurrentApps()));
        assertEquals(3, page.appAdapter.getDataCount());

        page.getView().findViewById(R.id.f_fakeloc_btn_search).performClick();
        assertTrue(page.searchBar.isShowing());
        page.searchBar.searchInput.setText("maps");
        Pages.await(() -> page.appAdapter.getDataCount() == 1);
        assertTrue(page.onBackPressed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(page.searchBar.isShowing());
    }

    @Test
    public void anUnlicensedUserGetsTheProPathAndNothingIsHidden() throws Exception {
        MockSettings.hideRootSettings.putObject(Arrays.asList(new AppInfo("Bank", "com.example.bank")), "hide_root_apps");
        assertTrue(HideRootManager.Holder.INSTANCE.start());
        HideRootFragment page = Pages.host(new HideRootFragment());
        // A switch left on goes off without a licence.
        assertFalse(HookedModule.hideRoot.mocking);
        assertEquals(1, page.appAdapter.getDataCount());

        page.getView().findViewById(R.id.f_antidetect_btn_service_switch).performClick();
        Pages.idle();
        assertFalse(HideRootManager.Holder.INSTANCE.isActive() || AntiDetectManager.Holder.INSTANCE.isActive());
        assertEquals(page.getString(R.string.f_alone_btn_service_switch_start), page.switchText.getText().toString());
        assertTrue(Pages.snackbars(page.getActivity()).contains(page.getString(R.string.hint_pro_required)));
    }
}
