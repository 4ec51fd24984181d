package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for a line drawn on the Baidu map. */
public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int width;
    final int color;
    private boolean dottedLine;

    Polyline(BaiduMap map, List<LatLng> points, int width, int color) {
        super(map);
        this.points = points;
        this.width = width;
        this.color = color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }
}
