/*
 * Serves the route picker as location callback, orientation listener and map-layer callback, all
 * writing into the same activity. A fix is stored and, on the first valid one while the activity
 * waits, moves the camera there; orientation changes combine the last fix with the heading for the
 * map's own-location marker; layer choices switch the map type.
 */
package app.map.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import app.location.LocationTracker;
import app.util.OrientationUtils;
import app.map.widget.MapLayerPopup;
import kotlin.jvm.internal.Intrinsics;

public final class RouteSelectionListener
    implements LocationTracker.LocationCallback, OrientationUtils.OnOrientationChangedListener, MapLayerPopup.OnModeSelectedListener
{
    public final BaiduSelectRouteActivity activity;

    public RouteSelectionListener(BaiduSelectRouteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void deliver(LocationTracker.LocationInfo info)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Every delivery is stored, including null, so a later orientation change uses the newest
        // value.
        activity.currentLocation = info;
        // Only the first usable fix while waiting moves the camera, since the flag is then
        // cleared; a latitude of Double.MIN_VALUE counts as no fix.
        if (activity.waitingForLocation && info != null && info.latitude != Double.MIN_VALUE)
        {
            activity.waitingForLocation = false;
            Intrinsics.checkNotNull(info);
            activity.moveTo(info.latitude, info.longitude, null);
        }
    }

    @Override
    public final void onOrientationChanged(OrientationUtils.Orientation orientation)
    {
        BaiduSelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.orientation = orientation;
        // The marker needs both a fix and a heading; until a fix arrives, orientation changes only
        // record the heading.
        if (activity.currentLocation == null || activity.orientation == null)
            return;
        MyLocationData.Builder locationMark = new MyLocationData.Builder();
        LocationTracker.LocationInfo locationInfo = activity.currentLocation;
        Intrinsics.checkNotNull(locationInfo);
        locationMark = locationMark.accuracy(locationInfo.accuracy);
        final OrientationUtils.Orientation orientationData = activity.orientation;
        Intrinsics.checkNotNull(orientationData);
        // The marker's direction is the orientation's axisZ value.
        locationMark = locationMark.direction(orientationData.axisZ);
        Intrinsics.checkNotNull(locationInfo);
        locationMark = locationMark.latitude(locationInfo.latitude);
        Intrinsics.checkNotNull(locationInfo);
        MyLocationData build = locationMark.longitude(locationInfo.longitude).build();
        try
        {
            // A missing map throws inside the try, so, like any failure of setMyLocationData, it
            // is only printed and the marker is not updated.
            BaiduMap map = activity.baiduMap;
            if (map == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                throw null;
            }
            map.setMyLocationData(build);
        }
        catch (Throwable error)
        {
            error.printStackTrace();
        }
    }

    @Override
    public final void onMapTypeChange(int type)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The mode is recorded for any type, but only 0 and 1 change the map; other values leave
        // the map type as it was.
        activity.mode = type;
        // layer 0 shows the normal map, layer 1 the satellite map
        if (type == 0)
        {
            BaiduMap map = activity.baiduMap;
            if (map == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                throw null;
            }
            map.setMapType(1);
        }
        else if (type == 1)
        {
            BaiduMap map = activity.baiduMap;
            if (map == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                throw null;
            }
            map.setMapType(2);
        }
    }
}
