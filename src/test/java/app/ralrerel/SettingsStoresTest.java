package app.ralrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.info.Place2;
import app.info.RoutePlan;
import app.storage.MemoryCache;
import app.storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {

    /** The stores are process-wide, so each test starts from empty ones. */
    @Before
    public void clearStores() {
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.addressSettings, MockSettings.userSettings}) {
            store.prefs.edit().clear().commit();
        }
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
    }

    private static Place2 place(String name, double lat, double lng) {
        Place2 p = new Place2(lat, lng);
        p.name = name;
        p.id = name;
        return p;
    }

    @Test
    public void placeSavedAsCurrentIsReadBackByAnotherCaller() {
        Place2 bund = place("Bund", 31.2397, 121.4998);
        MockSettings.addressSettings.addLocation(-1, bund);
        MockSettings.addressSettings.putString2("current_mock_location_id", bund.id);

        Place2 current = MockSettings.addressSettings.getCurrentLocation();
        assertEquals("Bund", current.name);
        assertEquals(121.4998, current.getLongitude(), 1e-9);
    }

    @Test
    public void legacyCurrentLocationMovesOutOfTheGeneralSettings() {
        Place2 tower = place("Tower", 39.9087, 116.3975);
        MockSettings.generalSettings.putObject(Arrays.asList(tower), "history_location");
        MockSettings.generalSettings.putString2("current_mock_location_id", tower.id);

        assertEquals("Tower", MockSettings.addressSettings.getCurrentLocation().name);
        assertNull(MockSettings.generalSettings.getString2("current_mock_location_id", null));
        assertEquals(1, MockSettings.addressSettings.getHistoryLocations().size());
    }

    @Test
    public void trimmedHistoryKeepsPinnedPlacesAndDropsDuplicates() {
        MockSettings.generalSettings.putString2("history_size", "2");
        Place2 pinned = place("A", 1, 1);
        pinned.setStickTime(5);
        MockSettings.addressSettings.addLocation(-1, pinned);
        MockSettings.addressSettings.addLocation(-1, place("B", 2, 2));
        assertFalse(MockSettings.addressSettings.addLocation(-1, place("B", 2, 2)));
        MockSettings.addressSettings.addLocation(-1, place("C", 3, 3));

        List<Place2> history = MockSettings.addressSettings.getHistoryLocations();
        assertEquals(2, history.size());
        assertEquals("A", history.get(0).name);
        assertEquals("C", history.get(1).name);
    }

    @Test
    public void routesAreReadBackFromTheRouteFile() {
        RoutePlan route = new RoutePlan("Walk", place("S", 1, 1), place("E", 2, 2), Arrays.asList(place("S", 1, 1), place("E", 2, 2)));
        MockPrefs.shared.put(route, "current_route");
        MockPrefs.shared.addHistoryRoute(0, route);

        // Forget what is in memory, so that the next read comes from the route file.
        MockPrefs.shared.data.clear();
        MockPrefs.shared.lastModified = -1;
        assertEquals("Walk", MockPrefs.shared.getCurrentRoute().getName());
        assertEquals(2, MockPrefs.shared.getHistoryRoutes().get(0).getPoints().size());
    }

    @Test
    public void memoryCacheHandsAValueOverOnce() {
        Object route = new Object();
        MemoryCache.put(route, "selectedRoute");
        assertSame(route, MemoryCache.get("selectedRoute"));
        assertNull(MemoryCache.get("selectedRoute"));
    }

    @Test
    public void firstRunIsReportedOnceFromStorage() {
        PreferenceStore.firstRunFlag = false;
        assertTrue(PreferenceStore.isFirstRun(RuntimeEnvironment.getApplication()));
        PreferenceStore.firstRunFlag = false;
        assertFalse(PreferenceStore.isFirstRun(RuntimeEnvironment.getApplication()));
    }
}
