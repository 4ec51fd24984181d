package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/**
 * Stand-in for the Baidu map view: a plain view that holds its map. A drag pans the map (the map
 * status listener hears of it), every touch goes to the map's touch listener, and a tap goes to
 * the click listener, as a tap on a known place (POI) when one is within 24 pixels.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    boolean destroyed;
    private boolean scaleControl;
    private boolean zoomControls = true;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before the map view is made");
        }
    }

    public final BaiduMap getMap() {
        return map;
    }

    public final void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public final void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /** The plain view has no render thread to resume or pause. */
    public final void onResume() {
    }

    public final void onPause() {
    }

    /** Drops what is drawn and the listeners; pending move events are not delivered. */
    public final void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (!dragged && map.statusListener != null) {
                        map.statusListener.onMapStatusChangeStart(map.getMapStatus(), 1);
                    }
                    dragged = true;
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    if (map.statusListener != null) {
                        map.statusListener.onMapStatusChange(map.getMapStatus());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && map.statusListener != null) {
                    map.statusListener.onMapStatusChangeFinish(map.getMapStatus());
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged && map.clickListener != null) {
            tap(new Point(Math.round(event.getX()), Math.round(event.getY())));
        }
        return true;
    }

    private void tap(Point point) {
        Projection projection = map.getProjection();
        for (PlaceList.Place place : PlaceList.PLACES) {
            Point at = projection.toScreenLocation(place.location);
            if (Math.hypot(at.x - point.x, at.y - point.y) <= 24) {
                map.clickListener.onMapPoiClick(new MapPoi(place.location));
                return;
            }
        }
        LatLng latLng = projection.fromScreenLocation(point);
        map.clickListener.onMapClick(latLng);
    }
}
