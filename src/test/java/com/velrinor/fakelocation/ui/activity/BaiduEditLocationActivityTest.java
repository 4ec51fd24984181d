package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.Place2;
import app.util.CoordinateConverter2;
import dev.velrinor.fakelocation.R;

@RunWith(RobolectricTestRunner.class)
public class BaiduEditLocationActivityTest {

    private final Place2 home = new Place2("Home", "中国", "北京市", "Somewhere", 39.9075, 116.3913);

    private BaiduEditLocationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduEditLocationActivity.class)
                .putExtra("AddressEditable", home);
        return Robolectric.buildActivity(BaiduEditLocationActivity.class, intent).setup().get();
    }

    @Test
    public void movingAndRenamingASavedPlaceReturnsIt() {
        BaiduEditLocationActivity activity = open();
        MapView map = activity.findViewById(R.id.a_edit_location_mapview);
        MapTouches.tap(map, 20, 20);
        LatLng onMap = activity.getMarker().getPosition();
        ((EditText) activity.findViewById(R.id.a_edit_location_et_name)).setText("Office");
        activity.findViewById(R.id.a_edit_location_btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Place2 edited = shadowOf(activity).getResultIntent().getParcelableExtra("AddressEdited");
        assertEquals(home.id, edited.id);
        assertEquals("Office", edited.name);
        assertTrue(edited.getAddress(), edited.getAddress().startsWith("北京市"));
        double[] stored = CoordinateConverter2.convertBack(onMap.latitude, onMap.longitude);
        assertEquals(stored[0], edited.getLatitude(), 1e-9);
        assertEquals(stored[1], edited.getLongitude(), 1e-9);
    }

    @Test
    public void aPointWithNoKnownAddressStillMovesThePlace() {
        // far from every place that the geocoder knows
        home.setLatitude(40.0);
        home.setLongitude(90.0);
        BaiduEditLocationActivity activity = open();
        MapView map = activity.findViewById(R.id.a_edit_location_mapview);
        MapTouches.tap(map, 20, 20);
        LatLng onMap = activity.getMarker().getPosition();
        activity.findViewById(R.id.a_edit_location_btn_done).performClick();

        Place2 edited = shadowOf(activity).getResultIntent().getParcelableExtra("AddressEdited");
        assertEquals("Somewhere", edited.getAddress());
        double[] stored = CoordinateConverter2.convertBack(onMap.latitude, onMap.longitude);
        assertEquals(stored[0], edited.getLatitude(), 1e-9);
        assertEquals(stored[1], edited.getLongitude(), 1e-9);
    }

    @Test
    public void typedCoordinatesMoveTheMarkerToThatStoredPoint() {
        BaiduEditLocationActivity activity = open();
        double[] onMap = CoordinateConverter2.convert(home.getLatitude(), home.getLongitude());
        assertEquals(onMap[0], activity.getMarker().getPosition().latitude, 1e-9);
        ((EditText) activity.findViewById(R.id.a_edit_location_et_lat)).setText("31.2304");
        ((EditText) activity.findViewById(R.id.a_edit_location_et_long)).setText("121.4737");
        onMap = CoordinateConverter2.convert(31.2304, 121.4737);
        assertEquals(onMap[0], activity.getMarker().getPosition().latitude, 1e-9);
        assertEquals(onMap[1], activity.getMarker().getPosition().longitude, 1e-9);
    }

    @Test
    public void doneWithoutCoordinatesStaysOpen() {
        BaiduEditLocationActivity activity = open();
        ((EditText) activity.findViewById(R.id.a_edit_location_et_lat)).setText("");
        activity.findViewById(R.id.a_edit_location_btn_done).performClick();
        assertTrue(!activity.isFinishing());
    }
}
