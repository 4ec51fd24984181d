/*
 * Receives the result of an address lookup for one map coordinate and updates the route screen on
 * the UI thread. A found place replaces the address text; a failure shows a toast and falls back
 * to the coordinate text, passing 2 in both cases. Failures whose message mentions unauthorized
 * are dropped silently.
 */
package app.location.select;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.info.Place2;
import app.net.Http;
import app.util.TextUtils2;
import app.toast.ToastUtils;

public final class LatLngLookupCallback implements Http.Callback<Place2> {

	public final GoogleSelectRouteActivity activity;
	public final LatLng latLng;

	public LatLngLookupCallback(GoogleSelectRouteActivity activity , LatLng latLng) {
		this.activity = activity;
		this.latLng = latLng;
	}

	@Override
	public void onFailure(String message) {

		// A null message skips lowercasing so no NullPointerException is thrown, and the lowercase
		// copy makes the match case-insensitive.
		if ( TextUtils2.contains( null != message ? message.toLowerCase() : null , "unauthorized" ) ) {
			return;
		}

		ToastUtils.show(activity.rootView.getContext(), message , Toast.LENGTH_SHORT );
		activity.runOnUiThread(new UpdateLatLngTextRunnable(activity , latLng , 2));

	}

	@Override
	public void onSuccess(Place2 place2) {
		activity.runOnUiThread(new UpdateAddressTextRunnable(activity , place2 , 2));
	}

}
