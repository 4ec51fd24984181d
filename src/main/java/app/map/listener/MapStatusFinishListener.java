/*
 * Map status listener for the route screen. When a map movement finishes, it converts a fixed
 * coordinate to screen pixels and asks the route screen to place its marker there. The start and
 * in-progress callbacks do nothing.
 */
package app.map.listener;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

public final class MapStatusFinishListener implements BaiduMap.OnMapStatusChangeListener {
    public final BaiduSelectRouteActivity activity;
    public final LatLng target;

    public MapStatusFinishListener(BaiduSelectRouteActivity activity, LatLng target) {
        this.activity = activity;
        this.target = target;
    }

    @Override public void onMapStatusChangeStart(MapStatus status) { }

    @Override public void onMapStatusChangeStart(MapStatus mapStatus, int i) { }

    @Override public void onMapStatusChange(MapStatus mapStatus) { }

    @Override public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Point p;
        try {
            // If the projection is unavailable or the conversion throws, a new Point at (0, 0) is
            // used, so a marker is still placed, at the top-left corner.
            p = activity.baiduMap.getProjection().toScreenLocation(target);
        } catch (Exception e) {
            p = new Point();
        }
        activity.placeMarker(p.x, p.y);
    }
}
