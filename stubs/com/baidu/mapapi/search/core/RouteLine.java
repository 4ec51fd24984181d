package com.baidu.mapapi.search.core;

import java.util.List;

/** Stand-in for one way through a Baidu route answer. */
public class RouteLine {
    private final String title;
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<RouteStep> steps;

    public RouteLine(String title, RouteNode starting, RouteNode terminal, List<RouteStep> steps) {
        this.title = title;
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public String getTitle() {
        return title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<RouteStep> getAllStep() {
        return steps;
    }
}
