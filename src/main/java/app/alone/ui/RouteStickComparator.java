/*
 * Sorts pinned routes (stickTime above 0) before unpinned ones, with a larger stickTime first;
 * routes with equal stickTime compare equal.
 */
package app.alone.ui;

import app.info.RoutePlan;

import java.util.Comparator;

public final class RouteStickComparator implements Comparator<RoutePlan> {

    @Override
    public int compare(RoutePlan a, RoutePlan b) {
        return ((a.getStickTime() > 0) && (b.getStickTime() == 0))
                ? -1
                : ((a.getStickTime() == 0) && (b.getStickTime() > 0))
                ? 1
                : (int) Math.signum(b.getStickTime() - a.getStickTime());
    }
}
