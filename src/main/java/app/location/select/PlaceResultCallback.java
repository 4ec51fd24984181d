/*
 * Consumes the result of the Places Autocomplete screen. On a successful pick it wraps the place
 * in a Place2 and stores it and its name as tags on the given text view. It shows the name there
 * only while no route or point is chosen, then moves the map camera to the place and asks the
 * activity to plan a route.
 */
package app.location.select;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import app.info.Place2;

import dev.velrinor.fakelocation.R;

public final class PlaceResultCallback implements LResultActivity.ResultCallback {

	public final TextView nameView;
	public final GoogleSelectRouteActivity activity;

	public PlaceResultCallback(TextView SearchView , GoogleSelectRouteActivity activity) {
		this.nameView = SearchView;
		this.activity = activity;
	}

	@Override
	public void onResult(Intent data , int resultCode) {

		if (resultCode == Activity.RESULT_OK) {

			Place place = Autocomplete.getPlaceFromIntent(data);

			if ( null != place ) {

				// Concatenating with an empty string turns a null name or address into the text
				// null rather than a null field.
				Place2 place2 = new Place2("" + place.getName() , "" , "" , "" + place.getAddress() ,
						place.getLatLng().latitude , place.getLatLng().longitude );

				// The plain tag slot holds the Place2 and the tag_route_addr slot holds the name,
				// so later code can read either from the view.
				nameView.setTag( place2 );
				nameView.setTag( R.id.tag_route_addr, place.getName() );

				if ( null == activity.selectedRoute &&
						activity.selectedPoints.isEmpty()  ) {
					nameView.setText( place.getName() );
				}

				activity.moveCamera( place.getLatLng().latitude , place.getLatLng().longitude );
				activity.planRoute();

			}

		} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
			String statusMessage = Autocomplete.getStatusFromIntent(data).getStatusMessage();
		}

	}

	@Override
	public void onFailed() {}

}
