package com.baidu.mapapi.model;

/** Stand-in for the Baidu SDK's point: latitude and longitude in the map's datum (GCJ-02 here). */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
