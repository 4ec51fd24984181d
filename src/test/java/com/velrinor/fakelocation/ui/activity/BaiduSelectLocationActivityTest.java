package com.velrinor.fakelocation.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import app.info.Place2;
import app.util.CoordinateConverter2;
import dev.velrinor.fakelocation.R;

@RunWith(RobolectricTestRunner.class)
public class BaiduSelectLocationActivityTest {

    private BaiduSelectLocationActivity open() {
        return Robolectric.buildActivity(BaiduSelectLocationActivity.class).setup().get();
    }

    private Place2 done(BaiduSelectLocationActivity activity) {
        activity.findViewById(R.id.a_map_btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("selectedAddress");
    }

    /** Types the words into the search panel and presses the keyboard's search key. */
    private static void search(BaiduSelectLocationActivity activity, String words) {
        activity.searchPanel.searchInput.setText(words, false);
        activity.searchPanel.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }

    private static void assertStoredOf(LatLng onMap, Place2 stored) {
        double[] expected = CoordinateConverter2.convertBack(onMap.latitude, onMap.longitude);
        assertEquals(expected[0], stored.getLatitude(), 1e-9);
        assertEquals(expected[1], stored.getLongitude(), 1e-9);
    }

    @Test
    public void tappingTheMapPicksThePointWithItsAddress() {
        BaiduSelectLocationActivity activity = open();
        MapView map = activity.findViewById(R.id.bmapView);
        MapTouches.tap(map, 30, map.getHeight() - 30);
        LatLng onMap = activity.getMarker().getPosition();
        Place2 picked = done(activity);
        assertStoredOf(onMap, picked);
        assertEquals("北京市", picked.city);
        assertTrue(picked.name, picked.name.contains("附近"));
    }

    @Test
    public void tappingAPoiPicksThePoi() {
        BaiduSelectLocationActivity activity = open();
        MapView map = activity.findViewById(R.id.bmapView);
        // The map opens over Tiananmen Square, a known place.
        MapTouches.tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertEquals(39.908722, activity.getMarker().getPosition().latitude, 1e-9);
        assertTrue(done(activity).name.startsWith("天安门广场附近0米"));
    }

    @Test
    public void searchingAKeywordListsPlacesAndChoosingOneMovesThere() {
        BaiduSelectLocationActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.m_item_search);
        search(activity, "外滩");
        Place2 suggestion = (Place2) activity.searchPanel.searchInput.getAdapter().getItem(0);
        assertEquals("外滩", suggestion.name);
        activity.searchPanel.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(suggestion.getLatitude(), activity.baiduMap.getMapStatus().target.latitude, 1e-9);
        Place2 picked = done(activity);
        assertEquals("上海市", picked.city);
        assertStoredOf(new LatLng(suggestion.getLatitude(), suggestion.getLongitude()), picked);
    }

    @Test
    public void searchingLatLngShowsThatStoredPointOnTheMap() {
        BaiduSelectLocationActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.m_item_search);
        search(activity, "31.2304，121.4737");
        double[] onMap = CoordinateConverter2.convert(31.2304, 121.4737);
        assertEquals(onMap[0], activity.getMarker().getPosition().latitude, 1e-9);
        assertEquals(onMap[1], activity.getMarker().getPosition().longitude, 1e-9);
        Place2 picked = done(activity);
        assertEquals(31.2304, picked.getLatitude(), 1e-7);
        assertEquals(121.4737, picked.getLongitude(), 1e-7);
    }

    @Test
    public void ownPositionCentresTheMapAndTheCompassTurnsIt() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor compass = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(compass);

        BaiduSelectLocationActivity activity = open();
        shadowOf(getMainLooper()).idle();
        double[] onMap = CoordinateConverter2.convert(31.2304, 121.4737);
        assertEquals(onMap[0], activity.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(onMap[1], activity.baiduMap.getMapStatus().target.longitude, 1e-9);

        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(compass).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals(90f, activity.baiduMap.getLocationData().direction, 0f);
        assertEquals(onMap[0], activity.baiduMap.getLocationData().latitude, 1e-9);
    }

    @Test
    public void theLayerButtonSwitchesToSatelliteAndBack() {
        BaiduSelectLocationActivity activity = open();
        activity.findViewById(R.id.a_select_loc_btn_plan_route_layers).performClick();
        RadioGroup modes = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        modes.getChildAt(1).performClick();
        assertEquals(2, activity.baiduMap.getMapType());
        activity.findViewById(R.id.a_select_loc_btn_plan_route_layers).performClick();
        modes = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, modes.getCheckedRadioButtonId());
        modes.getChildAt(0).performClick();
        assertEquals(1, activity.baiduMap.getMapType());
    }

    @Test
    public void theAltitudeSetInTheDialogGoesWithThePickedPoint() {
        BaiduSelectLocationActivity activity = open();
        MapView map = activity.findViewById(R.id.bmapView);
        MapTouches.tap(map, 30, 30);
        activity.findViewById(R.id.a_map_btn_set_altitude).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("52.5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(52.5, done(activity).getAltitude(), 1e-6);
    }

    @Test
    public void doneBeforeAnyPickStaysOpen() {
        BaiduSelectLocationActivity activity = open();
        activity.findViewById(R.id.a_map_btn_done).performClick();
        assertTrue(!activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void aPassedPlaceIsShownOnTheMap() {
        Place2 home = new Place2("Home", 39.9075, 116.3913);
        home.setAltitude(40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduSelectLocationActivity.class)
                .putExtra("defaultAddress", home);
        BaiduSelectLocationActivity activity = Robolectric.buildActivity(BaiduSelectLocationActivity.class, intent).setup().get();
        double[] onMap = CoordinateConverter2.convert(39.9075, 116.3913);
        assertEquals(onMap[0], activity.getMarker().getPosition().latitude, 1e-9);
        shadowOf(getMainLooper()).idle();
        Place2 picked = done(activity);
        assertEquals(39.9075, picked.getLatitude(), 1e-7);
        assertEquals(40, picked.getAltitude(), 1e-9);
    }
}
