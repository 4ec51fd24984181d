package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for a Baidu walking route answer: the ways found. */
public class WalkingRouteResult extends SearchResult {
    List<RouteLine> lines;

    public List<RouteLine> getRouteLines() {
        return lines;
    }
}
