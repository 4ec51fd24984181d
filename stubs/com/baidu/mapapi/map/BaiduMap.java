package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map controller: it keeps what is drawn (overlays, own position), the map
 * type and the centre and zoom, and tells its listeners of taps, touches and moves.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.9087, 116.3975), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    OnMapClickListener clickListener;
    OnMapStatusChangeListener statusListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    /** Moves at once; the listener hears of the move afterwards on the main thread, as when an animation ends. */
    public final void animateMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        final MapStatus moved = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null && !view.destroyed) {
                    statusListener.onMapStatusChangeStart(moved, 3);
                    statusListener.onMapStatusChange(moved);
                    statusListener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** A drag pans the map: the centre follows the finger. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        status = new MapStatus(projection.fromScreenLocation(new android.graphics.Point(
                Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy))), status.zoom);
    }

    void clear() {
        overlays.clear();
        clickListener = null;
        statusListener = null;
        touchListener = null;
    }
}
