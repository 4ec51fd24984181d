package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu POI search; the app sets its listener but sends it no request. */
public class PoiSearch {
    OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }
}
