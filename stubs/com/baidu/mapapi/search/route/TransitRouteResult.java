package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for a Baidu route answer kind that the app only names. */
public class TransitRouteResult extends SearchResult {
}
