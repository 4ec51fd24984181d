package com.velrinor.common.googlemaps.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.info.Place2;
import app.info.RoutePlan;
import app.location.select.ModeChangeListener;
import app.storage.MemoryCache;
import app.util.CoordinateConverter2;
import dev.velrinor.fakelocation.R;
import server.StandInServer;

/** The Google map screens without a map (no Play services here): what the map's and Places' callbacks lead to. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapScreensTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.shared();
        MemoryCache.remove("selectedRoute");
        LResultActivity.lastLaunchTime = 0;
    }

    /** Runs the main looper until the answer of the stand-in server has arrived. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers the Places autocomplete screen that the caller started through LResultActivity: types the words, taps the first place. */
    private static void pickPlace(Activity caller, String words) {
        LResultActivity.lastLaunchTime = 0;
        LResultActivity host = Robolectric.buildActivity(LResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        AutocompleteActivity screen = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        screen.query.setText(words);
        shadowOf(screen.results).performItemClick(0);
        shadowOf(host).receiveResult(search, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Place2 done(GoogleSelectLocationActivity activity) {
        activity.findViewById(R.id.a_map_btn_done).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getParcelableExtra("selectedAddress");
    }

    @Test
    public void aTapOnTheMapReturnsThatPointWithTheNearestAddress() throws Exception {
        GoogleSelectLocationActivity activity = Robolectric.buildActivity(GoogleSelectLocationActivity.class).setup().get();
        new ModeChangeListener(activity).onMapClick(new LatLng(39.9, 116.39));
        await(() -> activity.selectedAddress != null);

        Place2 place = done(activity);
        double[] stored = CoordinateConverter2.convertBack(39.9, 116.39);
        assertEquals(stored[0], place.getLatitude(), 1e-9);
        assertEquals(stored[1], place.getLongitude(), 1e-9);
        assertEquals("北京市东城区东长安街", place.name);
        assertEquals("北京市", place.city);
    }

    @Test
    public void aSearchedPlaceIsReturned() throws Exception {
        GoogleSelectLocationActivity activity = Robolectric.buildActivity(GoogleSelectLocationActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.m_item_search);
        pickPlace(activity, "外滩");
        await(() -> activity.selectedAddress != null);

        Place2 place = done(activity);
        double[] stored = CoordinateConverter2.convertBack(31.240018, 121.490317);
        assertEquals(stored[0], place.getLatitude(), 1e-9);
        assertEquals(stored[1], place.getLongitude(), 1e-9);
        assertEquals("上海市", place.city);
    }

    @Test
    public void aRouteBetweenTwoSearchedPlacesIsPlannedAndStored() throws Exception {
        GoogleSelectRouteActivity activity = Robolectric.buildActivity(GoogleSelectRouteActivity.class).setup().get();
        activity.findViewById(R.id.a_select_route_search_et_start).performClick();
        pickPlace(activity, "天安门");
        activity.findViewById(R.id.a_select_route_search_et_end).performClick();
        pickPlace(activity, "西站");
        await(() -> activity.selectedRoute != null);
        assertEquals(2, activity.routeLineAdapter.getItemCount());

        activity.findViewById(R.id.a_select_route_btn_done).performClick();
        assertTrue(activity.isFinishing());
        RoutePlan route = (RoutePlan) MemoryCache.get(shadowOf(activity).getResultIntent().getStringExtra("selectedRoute"));
        assertEquals("天安门广场", route.getStartPoint().name);
        assertEquals("北京西站", route.getEndPoint().name);
        double[] start = CoordinateConverter2.convertBack(39.908722, 116.397499);
        assertEquals(start[0], route.getStartPoint().getLatitude(), 1e-9);
        assertEquals(start[1], route.getStartPoint().getLongitude(), 1e-9);
    }
}
