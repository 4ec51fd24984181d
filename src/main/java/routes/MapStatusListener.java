package routes;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import java.util.ArrayList;
import java.util.List;

/** Hands the route map's move events on to every listener in the activity's mapStatusListeners. */
public final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    public final BaiduSelectRouteActivity activity;

    public MapStatusListener(BaiduSelectRouteActivity activity) {
        this.activity = activity;
    }

    /** A copy, since a listener may take itself off the list while it is told. */
    private List<BaiduMap.OnMapStatusChangeListener> listeners() {
        synchronized (activity.mapStatusListeners) {
            return new ArrayList<>(activity.mapStatusListeners);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) l.onMapStatusChangeStart(status);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) l.onMapStatusChangeStart(status, reason);
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) l.onMapStatusChange(status);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) l.onMapStatusChangeFinish(status);
    }
}
