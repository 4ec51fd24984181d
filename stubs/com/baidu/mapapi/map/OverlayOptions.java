package com.baidu.mapapi.map;

/** Stand-in for the description of something to draw on the Baidu map. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
