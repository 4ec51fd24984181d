/*
 * Turns a route response into selectable route plans on the activity. Each point of each route is
 * converted back through CoordinateConverter2 into a Place2, and a RoutePlan is built with the
 * first and last points as its ends. The first plan becomes the selected route and is drawn; the
 * list is filled only when there are two or more plans. A failure shows its message as a toast, an
 * empty route list shows a no-route hint, and a null result does nothing.
 */
package app.location.select;

import android.widget.Toast;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import com.google.android.gms.maps.model.LatLng;

import app.info.Place2;
import app.info.RoutePlan;
import app.net.Http;
import app.route.RouteResult;
import app.common.CollectionUtils;

import app.util.CoordinateConverter2;
import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;
import app.toast.ToastUtils;

public final class RouteCallback implements Http.Callback<RouteResult> {

	public final GoogleSelectRouteActivity activity;

	public RouteCallback(GoogleSelectRouteActivity activity , Place2 stpStartPlace2 , Place2 stpEndPlace2) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {

		ToastUtils.show(activity.rootView.getContext(), message , Toast.LENGTH_SHORT );

	}

	@Override
	public void onSuccess(RouteResult obj) {

		if( obj == null ) {
			return;
		}

		// Each route becomes a plan of stored (converted back) points; the first is selected and
		// drawn, and the list offers them all when there are several.
		if ( !CollectionUtils.isEmpty( obj.routes ) ) {
			ArrayList<RoutePlan> plans = new ArrayList<>();
			for ( List<LatLng> route : obj.routes ) {
				ArrayList<Place2> points = new ArrayList<>();
				for ( LatLng latLng : route ) {
					double[] stored = CoordinateConverter2.convertBack( latLng.latitude , latLng.longitude );
					points.add( new Place2( stored[0] , stored[1] ) );
				}
				// Each route needs at least one point, since its ends are read by index here.
				plans.add( new RoutePlan( "" , points.get( 0 ) , points.get( points.size() - 1 ) , points ) );
			}
			activity.selectedRoute = plans.get( 0 );
			// Clearing first means a single-route result leaves the list empty instead of showing
			// plans from an earlier response.
			activity.routeLineAdapter.clearItems();
			if ( plans.size() > 1 ) {
				activity.routeLineAdapter.addItems( plans );
			}
			activity.drawRoute( activity.selectedRoute );
			return;
		}

		ToastUtils.show( activity.context , activity.getString( R.string.googlemaps_a_select_route_hint_no_route ) , Toast.LENGTH_SHORT );
	}

}
