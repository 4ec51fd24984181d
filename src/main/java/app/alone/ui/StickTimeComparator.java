package app.alone.ui;

import app.info.Place2;

import java.util.Comparator;

/**
 * Puts pinned places (stick time above 0) before unpinned ones (0), the latest pinned first.
 */
public final class StickTimeComparator implements Comparator<Place2> {

    @Override
    public int compare(Place2 a, Place2 b) {
        return ((a.getStickTime() > 0) && (b.getStickTime() == 0))
                ? -1
                : ((a.getStickTime() == 0) && (b.getStickTime() > 0))
                ? 1
                : (int) Math.signum(b.getStickTime() - a.getStickTime());
    }
}
