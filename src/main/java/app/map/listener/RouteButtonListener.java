/*
 * Routes the route picker's buttons to five actions chosen by the id given at construction, all
 * reading and changing the activity's tapped path points, loaded route and map views. Done merges
 * the loaded route's points with tapped points converted back to stored coordinates, names the
 * ends from the start and end fields and returns the plan through a memory cache. Undo drops
 * points from the tapped path, or from the loaded route when the path is short, then redraws and
 * reverse-geocodes the new last point. Add points toggles the centre marker, and layers switches
 * the map type.
 */
package app.map.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import app.util.CoordinateConverter2;
import app.info.Place2;
import app.info.RoutePlan;
import app.location.ProSnackbar;
import app.storage.MemoryCache;
import app.map.widget.MapLayerPopup;
import kotlin.jvm.internal.Intrinsics;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;

public final class RouteButtonListener
    implements View.OnClickListener
{
    public final int id;
    public final BaiduSelectRouteActivity activity;

    public RouteButtonListener(BaiduSelectRouteActivity activity, int id)
    {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Ids 0 to 3 pick location, done, undo and add points; every other id opens the layers
        // popup.
        switch (id)
        {
            case 0:
                RouteButtonListener.locationOnClick(activity);
                break;
            case 1:
                RouteButtonListener.doneOnClick(activity);
                break;
            case 2:
                RouteButtonListener.undoOnClick(activity);
                break;
            case 3:
                RouteButtonListener.addPointsOnClick(activity);
                break;
            default:
                RouteButtonListener.layersOnClick(activity);
                break;
        }
    }

    private static void locationOnClick(BaiduSelectRouteActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.moveToCurrentLocation();
    }

    private static void doneOnClick(BaiduSelectRouteActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List<Place2> list = new ArrayList<>();
        // Loaded route points are copied as they are, ahead of the tapped ones, so the result runs
        // route first, then taps.
        if (activity.selectedRoute != null)
        {
            list.addAll(activity.selectedRoute.getPoints());
        }
        for (LatLng latLng : activity.pathPoints)
        {
            // Only tapped points are converted, from the map's coordinates to stored ones;
            // converted[0] is used as latitude and converted[1] as longitude.
            double[] converted = CoordinateConverter2.convertBack(latLng.latitude, latLng.longitude);
            list.add(new Place2(converted[0], converted[1]));
        }
        // At least two points are needed; for example, one tapped point and no loaded route gives
        // a long hint snackbar instead.
        if (list.size() >= 2)
        {
            RoutePlan routePlan = new RoutePlan();
            // The default route's settings are copied first, then start, end and points are
            // overwritten from the list.
            if (activity.defaultRoute != null)
                routePlan.set(activity.defaultRoute);
            // The first and last places take their names from the start and end fields, replacing
            // any name they had.
            list.get(0).name = ((AppCompatTextView)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_search_et_start)).getText().toString();
            list.get(list.size() - 1).name = ((AppCompatTextView)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_search_et_end)).getText().toString();
            routePlan.setStartPoint(list.get(0));
            routePlan.setEndPoint(list.get(list.size() - 1));
            routePlan.setPoints(list);
            // The plan itself goes into the memory cache; the intent carries only the cache key
            // string.
            MemoryCache.put(routePlan, "selectedRoute");
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedRoute", "selectedRoute"));
            activity.finish();
        }
        else
        {
            ProSnackbar.createSnackbar(activity.rootView, activity.getString(R.string.a_baidu_select_route_hint_please_select_route), Snackbar.LENGTH_LONG).show();
        }
    }

    private static void undoOnClick(BaiduSelectRouteActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List selectedPoints = activity.pathPoints;
        GeoCoder geocoder = activity.geoCoder;
        // Points are removed two at a time: five tapped points become three, two become none, and
        // with none left no geocoding or camera move follows.
        if (selectedPoints.size() >= 2)
        {
            selectedPoints.remove(selectedPoints.size() - 1);
            selectedPoints.remove(selectedPoints.size() - 1);
            activity.drawPathOverlay();
            if (selectedPoints.size() > 0)
            {
                // The new last tapped point fills the start field through StartGeoListener, and
                // the camera moves to it with a listener given the same point.
                geocoder.setOnGetGeoCodeResultListener(new StartGeoListener(activity));
                Object obj = selectedPoints.get(selectedPoints.size() - 1);
                Intrinsics.checkNotNullExpressionValue(obj, "mSelectedPoints.get(mSelectedPoints.size - 1)");
                LatLng latLng = (LatLng)obj;
                geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                activity.moveTo(latLng.latitude, latLng.longitude, new MapStatusFinishListener(activity, latLng));
            }
        }
        else if (activity.selectedRoute != null)
        {
            // With fewer than two tapped points, undo acts on the loaded route instead, again two
            // points at a time.
            List points = activity.selectedRoute.getPoints();
            if (points != null && points.size() >= 2)
            {
                // The list from getPoints is shortened, set back on the route, and the route is
                // redrawn from it.
                points.remove(points.size() - 1);
                points.remove(points.size() - 1);
                Intrinsics.checkNotNull(activity.selectedRoute);
                activity.selectedRoute.setPoints(points);
                activity.drawRoute(activity.selectedRoute);
                if (points.size() > 0)
                {
                    int sizeZ = points.size() - 1;
                    // Here the result goes to CenterGeoListener rather than StartGeoListener.
                    geocoder.setOnGetGeoCodeResultListener(new CenterGeoListener(activity));
                    Place2 wp = (Place2)points.get(sizeZ);
                    // Route points are stored ones; the geocoder takes the map's.
                    double[] onMap = CoordinateConverter2.convert(wp.getLatitude(), wp.getLongitude());
                    geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(onMap[0], onMap[1])));
                }
            }
        }
    }

    private static void addPointsOnClick(BaiduSelectRouteActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The first press shows the centre marker and the undo button, and the next press hides
        // both.
        if (activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_custom_iv_marker).getVisibility() == View.GONE)
        {
            activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_custom_iv_marker).setVisibility(View.VISIBLE);
            ((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_btn_plan_route_undo)).show();
            // The marker is placed at the map view's pivot, which is the view's centre unless a
            // pivot was set, truncated to whole pixels.
            activity.placeMarker((int)((MapView)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_mapview)).getPivotX(), (int)((MapView)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_mapview)).getPivotY());
        }
        else
        {
            ((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_btn_plan_route_undo)).hide();
            activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE);
        }
    }

    private static void layersOnClick(BaiduSelectRouteActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MapLayerPopup layers = new MapLayerPopup(activity.context);
        // The popup starts with the activity's current mode marked.
        layers.setSelectedMode(activity.mode);
        layers.onModeSelectedListener = new RouteSelectionListener(activity);
        // Minus the button's height lifts the popup from below the button up to its top edge.
        layers.showAsDropDown((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_btn_plan_route_layers), 0, -((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_route_btn_plan_route_layers)).getHeight());
    }
}
