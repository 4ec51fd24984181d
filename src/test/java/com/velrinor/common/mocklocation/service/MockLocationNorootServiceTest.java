package com.velrinor.common.mocklocation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.info.Place2;
import app.info.RoutePlan;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class MockLocationNorootServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final MockLocationManager client = MockLocationManager.InstanceHolder.instance;
    private ServiceController<MockLocationNorootService> service;

    /** No-root mode with the Bund as current place, started the way the page starts it. */
    @Before
    public void startNoRootMockAtTheBund() {
        MockSettings.generalSettings.prefs.edit().clear().putInt("mock_mode", 1).commit();
        MockSettings.addressSettings.prefs.edit().clear().commit();
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        Place2 bund = new Place2("Bund", 31.2397, 121.4998);
        MockSettings.addressSettings.addLocation(-1, bund);
        MockSettings.addressSettings.putString2("current_mock_location_id", bund.id);

        client.startMocking();
        service = Robolectric.buildService(MockLocationNorootService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        MockRouteClient.INSTANCE.stop();
        service.destroy();
    }

    @Test
    public void otherCallersGetTheMockedPlaceUntilTheMockStops() {
        List<Location> heard = new ArrayList<>();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, heard::add, Looper.getMainLooper());
        assertTrue(client.isMocking());
        assertEquals(31.2397, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude(), 1e-9);

        client.injectLocation(new Place2("Tower", 39.9087, 116.3975), "main");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MockLocationNorootService.updateInterval));
        assertEquals(116.3975, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude(), 1e-9);
        assertEquals(116.3975, heard.get(heard.size() - 1).getLongitude(), 1e-9);

        client.stopMocking();
        assertFalse(client.isMocking());
        assertNull(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void aRouteMovesTheReportedPlaceAlongItsPoints() {
        MockPrefs.shared.put(false, "mock_floating_speed");
        MockPrefs.shared.put(10f, "working_speed");
        Place2 start = new Place2(31.2300, 121.4700), end = new Place2(31.2310, 121.4700);
        MockRouteClient.INSTANCE.startMock(new RoutePlan("North", start, end, Arrays.asList(start, end)), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Location reported = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(50, start.toLocation().distanceTo(reported), 0.5);
        assertEquals(121.4700, reported.getLongitude(), 1e-9);
    }
}
