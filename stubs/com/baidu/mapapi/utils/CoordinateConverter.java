package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import app.util.CoordinateConverter2;

/** Stand-in for the Baidu SDK's converter: a GPS (WGS-84) point into the map's datum, GCJ-02. */
public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        double[] p = CoordinateConverter2.convert(point.latitude, point.longitude);
        return new LatLng(p[0], p[1]);
    }
}
