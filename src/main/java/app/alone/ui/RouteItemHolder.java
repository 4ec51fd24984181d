package app.alone.ui;

import app.dialog.RenameTarget;
import app.info.RoutePlan;

/** The route a rename dialog acts on, with the history row's menu it came from. */
public final class RouteItemHolder implements RenameTarget {
    public final HistoryItemActionListener.ItemMenu owner;
    public final RoutePlan route;

    public RouteItemHolder(HistoryItemActionListener.ItemMenu owner, RoutePlan route) {
        this.owner = owner;
        this.route = route;
    }
}
