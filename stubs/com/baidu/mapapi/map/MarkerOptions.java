package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the description of a Baidu map marker. */
public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType { grow }

    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;

    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Marker(map, position, icon, zIndex);
    }
}
