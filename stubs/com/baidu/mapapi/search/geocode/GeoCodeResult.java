package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for a Baidu forward-geocoding answer (the app asks for none). */
public class GeoCodeResult extends SearchResult {
}
