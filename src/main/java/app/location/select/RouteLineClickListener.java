/*
 * Makes a tapped route row the selected route and draws it on the map. It then refreshes the list
 * so the check mark moves to that row. Long clicks do nothing.
 */
package app.location.select;

import android.view.View;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.common.adapter.HeaderFooterAdapter;
import app.info.RoutePlan;

public final class RouteLineClickListener implements HeaderFooterAdapter.OnItemClickListener {

	public final GoogleSelectRouteActivity activity;

	public RouteLineClickListener(GoogleSelectRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view , int position) {

		RoutePlan routePlan = (RoutePlan) activity.routeLineAdapter.getItemAt( position );
		activity.selectedRoute = routePlan;

		activity.drawRoute(routePlan);

		activity.routeLineAdapter.notifyDataSetChanged();

	}

	@Override
	public void onItemLongClick(View view , int position) {

	}

}
