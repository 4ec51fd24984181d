package app.mocklocation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.antidetect.AntiDetectManager;
import app.antidetect.HideRootManager;
import app.info.AppInfo;
import app.info.CellInfo2;
import app.info.MockAppInfo;
import app.info.Place2;
import app.info.RoutePlan;
import app.info.WifiNetwork;
import app.mockservice.MockService;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** Root mode: the app's clients against the hooked module's stand-in, handed over through MockServer. */
@RunWith(RobolectricTestRunner.class)
public class HookedModuleMockTest {
    private final MockLocationManager client = MockLocationManager.InstanceHolder.instance;
    private final MockRouteClient routes = MockRouteClient.INSTANCE;

    @Before
    public void moduleBindsMockServer() {
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.antidetectSettings, MockSettings.hideRootSettings}) {
            store.prefs.edit().clear().commit();
        }
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        MockPrefs.shared.put(false, "mock_floating_speed");
        MockPrefs.shared.put(10f, "working_speed");

        ModuleBinding.start();
    }

    @After
    public void stopRoute() {
        routes.stop();
        routes.finishListener = null;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static double walked(Place2 from) {
        return from.toLocation().distanceTo(HookedModule.location.location);
    }

    @Test
    public void placeCellsAppsAndRouteReachTheModule() {
        Place2 bund = new Place2("Bund", 31.2397, 121.4998);
        bund.setNearbyCells(Arrays.asList(new CellInfo2()));
        MockSettings.generalSettings.putBoolean2("is_mook_cell", true);
        MockSettings.generalSettings.setMockGpsAccuracy(5f);
        client.startMocking();
        client.injectLocation(bund, "main");
        client.setAllowedPackages(Arrays.asList(new MockAppInfo("Maps", "com.example.maps")));
        assertTrue(HookedModule.location.mocking);
        assertEquals(121.4998, HookedModule.location.location.getLongitude(), 1e-9);
        // The place's accuracy is the settings' GPS accuracy.
        assertEquals(5f, HookedModule.location.location.getAccuracy(), 1e-6);
        // Cell mocking is pro: an unlicensed user's place goes without its cells.
        assertTrue(HookedModule.location.cells.isEmpty());
        assertEquals(Collections.singletonList("com.example.maps"), HookedModule.location.allowedPackages);

        Place2 start = new Place2(31.2300, 121.4700), end = new Place2(31.2310, 121.4700);
        routes.startMock(new RoutePlan("North", start, end, Arrays.asList(start, end)), true);
        assertEquals(0, walked(start), 1e-3);
        idle(3);
        assertEquals(30, walked(start), 0.5);

        routes.stop();
        assertFalse(HookedModule.location.mocking);
    }

    @Test
    public void wifiAntiDetectAndHideRootReachTheModule() {
        WifiNetwork wifi = new WifiNetwork("Office", "office-5g", "02:00:00:00:00:01", -50, 300, 5180, "[WPA2-PSK-CCMP][ESS]");
        assertTrue(MockService.Holder.INSTANCE.start(wifi));
        assertEquals("02:00:00:00:00:01", HookedModule.wifi.wifiInfo.getBssid());

        MockSettings.antidetectSettings.putObject(Arrays.asList(new AppInfo("Installer", "com.example.installer")), "current_antidetect_apps");
        MockSettings.hideRootSettings.putObject(Arrays.asList(new AppInfo("Bank", "com.example.bank")), "hide_root_apps");
        assertTrue(AntiDetectManager.Holder.INSTANCE.start());
        assertTrue(HideRootManager.Holder.INSTANCE.start());
        assertEquals(Collections.singletonList("com.example.installer"), HookedModule.antiDetection.packages);
        assertEquals(Collections.singletonList("com.example.bank"), HookedModule.hideRoot.packages);

        MockService.Holder.INSTANCE.stop();
        AntiDetectManager.Holder.INSTANCE.stop();
        HideRootManager.Holder.INSTANCE.stop();
        assertFalse(MockService.Holder.INSTANCE.isRunning() || AntiDetectManager.Holder.INSTANCE.isActive()
                || HideRootManager.Holder.INSTANCE.isActive());
    }

    @Test
    public void aRepeatedRouteStartsOverAfterTheIntervalThenFinishes() {
        MockPrefs.shared.put(1, "mock_repeat_count");
        MockPrefs.shared.put(2, "mock_repeat_interval");
        int[] finishes = {0};
        routes.finishListener = () -> finishes[0]++;
        Place2 start = new Place2(31.2300, 121.4700), end = new Place2(31.2310, 121.4700);
        // Two steps a pass.
        MockPrefs.shared.put(start.toLocation().distanceTo(end.toLocation()) / 2, "working_speed");
        routes.startMock(new RoutePlan("North", start, end, Arrays.asList(start, end)), true);

        idle(2);
        assertEquals(0, end.toLocation().distanceTo(HookedModule.location.location), 0.5);
        assertFalse(routes.isMockFinished());
        idle(2);
        assertEquals(0, walked(start), 1e-3);
        idle(2);
        assertTrue(routes.isMockFinished());
        assertEquals(1, finishes[0]);
        idle(3);
        assertEquals(0, end.toLocation().distanceTo(HookedModule.location.location), 0.5);
    }
}
