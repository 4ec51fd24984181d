/*
 * Click handler for the route list. A tap stores the tapped plan as the screen's selected route,
 * draws it on the map, and refreshes the list. Long clicks do nothing.
 */
package app.map.listener;

import android.view.View;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import app.info.RoutePlan;
import app.common.adapter.HeaderFooterAdapter;

public final class RouteItemClickListener implements HeaderFooterAdapter.OnItemClickListener {
    public final BaiduSelectRouteActivity activity;

    public RouteItemClickListener(BaiduSelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(View item, int position) {
        activity.drawRoute(activity.selectedRoute = (RoutePlan) activity.routeLineAdapter.getItemAt(position));
        // Rebinding every row moves the checked state to the newly selected plan.
        activity.routeLineAdapter.notifyDataSetChanged();
    }

    @Override public void onItemLongClick(View item, int position) { }
}
