package app.listener;

import com.google.android.gms.maps.GoogleMap;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.map.widget.MapLayerPopup;

/**
 * Applies the mode picked in the layers popup (0 normal, 1 satellite) to the route map and keeps it
 * in the activity; kind is the number the caller passes (the route screen: 9).
 */
public final class RouteModeListener implements MapLayerPopup.OnModeSelectedListener {

    public final int kind;
    public final GoogleSelectRouteActivity activity;

    public RouteModeListener(int kind, GoogleSelectRouteActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onMapTypeChange(int mode) {
        activity.mapType = mode;
        if (activity.map != null)
            activity.map.setMapType(mode == 1 ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
    }
}
