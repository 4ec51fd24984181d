/*
 * Handles the route-selection map screen's buttons, each chosen by an action code: recentre on the
 * current location, confirm the route, undo, toggle the custom-point marker, or open the layers
 * popup. It works on two lists kept by the activity: selectedPoints, the points tapped on the map
 * in map coordinates, and selectedRoute, a planned RoutePlan. Confirming merges both into a new
 * RoutePlan based on defaultRoute, puts it in MemoryCache and finishes with RESULT_OK. Undo trims
 * one of the two lists and redraws.
 */
package app.location.select;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;

import app.util.CoordinateConverter2;
import app.info.Place2;
import app.info.RoutePlan;
import app.listener.RouteModeListener;
import app.map.widget.MapLayerPopup;
import app.storage.MemoryCache;
import app.location.ProSnackbar;

public final class RouteClickListener implements View.OnClickListener {

    /**
     * 0 recentres, 1 confirms, 2 undoes, 3 toggles the marker, and any other value opens the
     * layers popup.
     */
    public final int action;
    public final GoogleSelectRouteActivity activity;

    public RouteClickListener(GoogleSelectRouteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.moveCameraToCurrent();
                break;
            case 1: {
                // Planned route points come first and tapped points follow, so a route of 3
                // planned and 2 tapped points ends at the last tap.
                ArrayList<Place2> points = new ArrayList<>();
                RoutePlan plannedRoute = activity.selectedRoute;
                if (plannedRoute != null) {
                    points.addAll(plannedRoute.getPoints());
                }
                for (LatLng latLng : activity.selectedPoints) {
                    // Each tapped point is converted from the map's coordinates to stored ones
                    // before it becomes a route point. Index 0 is used as latitude and index 1 as
                    // longitude.
                    double[] converted = CoordinateConverter2.convertBack(latLng.latitude, latLng.longitude);
                    points.add(new Place2(converted[0], converted[1]));
                }
                // At least two points are needed for a start and an end; one planned point and no
                // taps gives size 1 and only the snackbar.
                if (points.size() >= 2) {
                    RoutePlan route = new RoutePlan();
                    RoutePlan baseRoute = activity.defaultRoute;
                    // Settings of defaultRoute are copied first, and then start, end and points
                    // are overwritten below.
                    if (baseRoute != null) {
                        route.set(baseRoute);
                    }
                    // Start and end names come from the search fields as typed, replacing whatever
                    // name those Place2 objects had; with two points, index 0 and index 1 each get
                    // one name.
                    points.get(0).name = ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_start)).getText()
                            .toString();
                    points.get(points.size() - 1).name = ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end))
                            .getText().toString();
                    route.setStartPoint(points.get(0));
                    route.setEndPoint(points.get(points.size() - 1));
                    route.setPoints(points);
                    // The route is handed over through the cache; the extra only carries its key
                    MemoryCache.put(route, "selectedRoute");
                    // The extra's value is the cache key, not the route.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedRoute", "selectedRoute"));
                    activity.finish();
                } else {
                    ProSnackbar.createSnackbar(activity.rootView,
                            activity.getString(R.string.a_baidu_select_route_hint_please_select_route), Snackbar.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                ArrayList<LatLng> selectedPoints = activity.selectedPoints;
                // Undo prefers tapped points and removes two at a time. For example, 5 points
                // leave 3, and the new last point at index 2 is looked up through routeManager and
                // the camera is moved to it.
                if (selectedPoints.size() >= 2) {
                    selectedPoints.remove(selectedPoints.size() - 1);
                    selectedPoints.remove(selectedPoints.size() - 1);
                    // The path is redrawn before the lookup so the removal shows even when no
                    // point is left; exactly 2 points leave 0 and skip the lookup.
                    activity.drawSelectedPath();
                    if (selectedPoints.size() > 0) {
                        LatLng last = selectedPoints.get(selectedPoints.size() - 1);
                        activity.routeManager.reverseGeocode(last.latitude, last.longitude, new LatLngLookupCallback(activity, last));
                        // EndPointRouteCallback is the camera callback here; its onFinish moves
                        // the marker onto the new last point.
                        activity.animateToLocation(last.latitude, last.longitude, new EndPointRouteCallback(activity, last));
                    }
                } else {
                    // With fewer than two tapped points, the planned route is trimmed instead,
                    // again by two points, and only when it has at least two.
                    RoutePlan plannedRoute = activity.selectedRoute;
                    if (plannedRoute != null) {
                        List<Place2> points = plannedRoute.getPoints();
                        if (points != null && points.size() >= 2) {
                            points.remove(points.size() - 1);
                            points.remove(points.size() - 1);
                            activity.selectedRoute.setPoints(points);
                            activity.drawRoute(activity.selectedRoute);
                            if (points.size() > 0) {
                                Place2 last = points.get(points.size() - 1);
                                activity.routeManager.reverseGeocode(last.getLatitude(), last.getLongitude(),
                                        new PlaceLookupCallback(activity, last));
                            }
                        }
                    }
                }
                break;
            }
            case 3:
                // The marker is shown together with the undo button and centred on the map view,
                // since a view whose pivot was never set pivots at its centre; for example, 1080
                // by 1920 pixels gives (540, 960). Hiding the marker hides the undo button as
                // well.
                if (((ImageView) activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker)).getVisibility() == View.GONE) {
                    ((ImageView) activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker)).setVisibility(View.VISIBLE);
                    ((FloatingActionButton) activity.findViewByIdCached(R.id.a_select_route_btn_plan_route_undo)).show();
                    View mapView = activity.getSupportFragmentManager().findFragmentById(R.id.a_select_route_mapview).getView();
                    int pivotX = (int) mapView.getPivotX();
                    View mapView2 = activity.getSupportFragmentManager().findFragmentById(R.id.a_select_route_mapview).getView();
                    activity.positionMarker(pivotX, (int) mapView2.getPivotY());
                } else {
                    ((FloatingActionButton) activity.findViewByIdCached(R.id.a_select_route_btn_plan_route_undo)).hide();
                    ((ImageView) activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker)).setVisibility(View.GONE);
                }
                break;
            default: {
                // The popup starts on the activity's current map type, and its mode listener is
                // RouteModeListener with code 9.
                MapLayerPopup popup = new MapLayerPopup(activity.context);
                popup.setSelectedMode(activity.mapType);
                popup.onModeSelectedListener = new RouteModeListener(9, activity);
                // Opens the popup over the layers button
                popup.showAsDropDown((FloatingActionButton) activity.findViewByIdCached(R.id.a_select_route_btn_plan_route_layers),
                        0,
                        -((FloatingActionButton) activity.findViewByIdCached(R.id.a_select_route_btn_plan_route_layers)).getHeight());
            }
        }
    }
}
