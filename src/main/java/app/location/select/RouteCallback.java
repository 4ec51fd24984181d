package app.location.select;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.info.Place2;
import app.net.Http;
import app.route.RouteResult;
import app.common.CollectionUtils;

import java.util.ArrayList;
import app.toast.ToastUtils;

/**
 * Receives the route planning result. The two Place2 arguments to the constructor are not kept.
 */
public final class RouteCallback implements Http.Callback {

	public final GoogleSelectRouteActivity activity;

	public RouteCallback(GoogleSelectRouteActivity activity , Place2 stpStartPlace2 , Place2 stpEndPlace2) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {

		// The failure message is shown against the activity's root view.
		ToastUtils.show(activity.rootView.getContext(), message , 0 );

	}

	@Override
	public void onSuccess(RouteResult obj) {

		// A null result returns with nothing shown.
		if( obj == null ) {
			return;
		}

		if ( !CollectionUtils.isEmpty( null ) ) {
			new ArrayList<>();
			throw null;
		}

		CollectionUtils.makeToast( activity.context , null , 0 ).show();
	}

}
