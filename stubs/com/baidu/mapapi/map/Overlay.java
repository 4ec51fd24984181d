package com.baidu.mapapi.map;

/** Stand-in for something drawn on the Baidu map; the map keeps it until it is removed. */
public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
