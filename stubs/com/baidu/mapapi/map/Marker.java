package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for a Baidu map marker. */
public final class Marker extends Overlay {
    private LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
        super(map);
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The plain view does not animate; the marker simply stands at its position. */
    public void startAnimation() {
    }
}
