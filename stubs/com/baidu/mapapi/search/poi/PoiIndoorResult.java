package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for a Baidu POI answer kind that the app only names. */
public class PoiIndoorResult extends SearchResult {
}
