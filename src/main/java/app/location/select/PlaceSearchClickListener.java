/*
 * Opens the Places autocomplete screen in overlay mode when the search view is tapped, and hands
 * its result to PlaceResultCallback together with the text view to fill. Only the ID, name,
 * address and coordinates are requested, so the returned Place carries just those fields.
 */
package app.location.select;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import java.util.Arrays;
import java.util.List;
import app.toast.ToastUtils;

public final class PlaceSearchClickListener implements View.OnClickListener {

    public final GoogleSelectRouteActivity activity;
    public final TextView editText;

    public PlaceSearchClickListener(TextView editText, GoogleSelectRouteActivity activity) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Any exception while building or starting the intent is shown as a short toast of its
        // message instead of reaching the click dispatcher.
        try {
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                    Place.Field.LAT_LNG);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(activity);
            LResultActivity.start(activity.context, intent, new PlaceResultCallback(editText, activity));
        } catch (Exception e) {
            ToastUtils.show(activity.context, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
