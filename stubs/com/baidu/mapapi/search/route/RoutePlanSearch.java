package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu route search: between two points it finds the two ways along a
 * north-south and an east-west street (one when they coincide), with a way point at least every
 * 200 m, each bend named after the nearest place of the stand-in place list. The answer comes on
 * the main thread.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.lines = plan(result, option.from, option.to);
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        result.lines = plan(result, option.from, option.to);
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.lines = plan(result, option.from, option.to);
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private boolean deliver(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.run();
                }
            }
        });
        return true;
    }

    private static List<RouteLine> plan(SearchResult result, PlanNode from, PlanNode to) {
        List<RouteLine> lines = new ArrayList<>();
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return lines;
        }
        LatLng a = from.location;
        LatLng b = to.location;
        lines.add(line(a, new LatLng(a.latitude, b.longitude), b));
        if (a.latitude != b.latitude && a.longitude != b.longitude) {
            lines.add(line(a, new LatLng(b.latitude, a.longitude), b));
        }
        return lines;
    }

    private static RouteLine line(LatLng a, LatLng bend, LatLng b) {
        RouteNode start = node(a);
        RouteNode corner = node(bend);
        double km = (PlaceList.distance(a, bend) + PlaceList.distance(bend, b)) / 1000;
        List<RouteStep> steps = Arrays.asList(new RouteStep(start, wayPoints(a, bend)), new RouteStep(corner, wayPoints(bend, b)));
        return new RouteLine(String.format(Locale.ROOT, "%.1f公里", km), start, node(b), steps);
    }

    private static RouteNode node(LatLng point) {
        PlaceList.Place place = PlaceList.nearest(point);
        return new RouteNode(point, place == null ? "" : place.name);
    }

    private static List<LatLng> wayPoints(LatLng a, LatLng b) {
        int parts = Math.max(1, (int) Math.ceil(PlaceList.distance(a, b) / 200));
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= parts; i++) {
            points.add(new LatLng(a.latitude + (b.latitude - a.latitude) * i / parts,
                    a.longitude + (b.longitude - a.longitude) * i / parts));
        }
        return points;
    }
}
