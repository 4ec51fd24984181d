/*
 * Turns taps on the edit-location map into a reverse-geocode request for the tapped coordinates.
 * This applies to taps on open ground and taps on a point of interest alike. Both handlers also
 * record the point in one reused Location object.
 */
package app.map.listener;

import android.location.Location;
import android.location.LocationManager;

import app.info.Place2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MapClickListener implements BaiduMap.OnMapClickListener {
    public final BaiduEditLocationActivity activity;
    /**
     * Created once with the GPS provider and overwritten on every tap, so it holds only the last
     * tapped point.
     */
    public final Location location;

    public MapClickListener(BaiduEditLocationActivity activity2) {
        this.activity = activity2;
        this.location = new Location(LocationManager.GPS_PROVIDER);
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        Location it = this.location;
        Intrinsics.checkNotNull(latLng);
        it.setLatitude(latLng.latitude);
        it.setLongitude(latLng.longitude);
        BaiduEditLocationActivity baiduEditLocationActivity = this.activity;
        Place2 place2 = new Place2(latLng.latitude, latLng.longitude);
        // Only the coordinates are sent; the activity is passed explicitly because
        // reverseGeocodeAddress is static.
        BaiduEditLocationActivity.reverseGeocodeAddress(baiduEditLocationActivity, place2);
    }

    @Override
    public final void onMapPoiClick(MapPoi mapPoi) {
        Intrinsics.checkNotNull(mapPoi);
        LatLng latLng = mapPoi.getPosition();
        Location it = this.location;
        Intrinsics.checkNotNull(latLng);
        it.setLatitude(latLng.latitude);
        it.setLongitude(latLng.longitude);
        BaiduEditLocationActivity baiduEditLocationActivity = this.activity;
        // The POI's name is not used; a POI tap is handled exactly like a plain map tap at its
        // position.
        Place2 place2 = new Place2(latLng.latitude, latLng.longitude);
        BaiduEditLocationActivity.reverseGeocodeAddress(baiduEditLocationActivity, place2);
    }
}
