/*
 * Handles taps on the picker map: a plain tap and a point-of-interest tap both record the
 * coordinates in a reusable Location and hand a coordinates-only place to the activity's
 * showLocation.
 */
package app.map.listener;

import android.location.Location;

import app.info.Place2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MapClickListener2
    implements BaiduMap.OnMapClickListener
{
    /**
     * Reused across taps; it holds the last tapped point under the "gps" provider name.
     */
    public final Location location = new Location("gps");
    public final BaiduSelectLocationActivity activity;

    public MapClickListener2(BaiduSelectLocationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(LatLng latLng)
    {
        Intrinsics.checkNotNull(latLng);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // Only latitude and longitude are known here; any name or address is left to showLocation.
        Place2 place2 = new Place2(latLng.latitude, latLng.longitude);
        activity.showLocation(place2);
    }

    @Override
    public final void onMapPoiClick(MapPoi mapPoi)
    {
        Intrinsics.checkNotNull(mapPoi);
        // A point-of-interest tap uses the point's own position, not where the finger landed.
        LatLng point = mapPoi.getPosition();
        Intrinsics.checkNotNull(point);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        Place2 place2 = new Place2(point.latitude, point.longitude);
        activity.showLocation(place2);
    }
}
