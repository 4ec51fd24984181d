package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the details of a Baidu point of interest. */
public class PoiDetailInfo {
    public LatLng location;
}
