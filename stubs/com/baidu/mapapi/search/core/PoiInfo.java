package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for one point of interest in a Baidu POI answer. */
public class PoiInfo {
    public String name;
    public String city;
    public String address;
    public LatLng location;
    public PoiDetailInfo poiDetailInfo;
}
