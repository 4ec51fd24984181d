/*
 * Handles the result of a lookup for a place that is already chosen and refreshes the address text
 * on the UI thread. Success shows the returned place with code 4; failure shows a toast and shows
 * the original place again with code 3, unless the message contains unauthorized, in which case
 * nothing happens.
 */
package app.location.select;

import android.widget.Toast;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.info.Place2;
import app.net.Http;
import app.util.TextUtils2;
import app.toast.ToastUtils;

public final class PlaceLookupCallback implements Http.Callback<Place2> {

	public final GoogleSelectRouteActivity activity;
	public final Place2 place;

	public PlaceLookupCallback(GoogleSelectRouteActivity activity , Place2 place) {
		this.activity = activity;
		this.place = place;
	}

	@Override
	public void onFailure(String message) {

		// A null message skips lowercasing; lowercasing makes the unauthorized check
		// case-insensitive.
		if ( TextUtils2.contains( null != message ? message.toLowerCase() : null , "unauthorized" ) ) {
			return;
		}

		ToastUtils.show(activity.rootView.getContext(), message , Toast.LENGTH_SHORT );
		activity.runOnUiThread(new UpdateAddressTextRunnable(activity , place , 3));

	}

	@Override
	public void onSuccess(Place2 place2) {
		activity.runOnUiThread(new UpdateAddressTextRunnable(activity , place2 , 4));
	}

}
