package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for one leg of a Baidu route: where it starts and the points along it. */
public class RouteStep {
    private final RouteNode entrance;
    private final List<LatLng> wayPoints;

    public RouteStep(RouteNode entrance, List<LatLng> wayPoints) {
        this.entrance = entrance;
        this.wayPoints = wayPoints;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
