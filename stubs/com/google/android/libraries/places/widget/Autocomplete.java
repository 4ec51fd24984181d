package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/** Stand-in for the Google Places SDK's autocomplete: the intent of the AutocompleteActivity stand-in and the reading of its answer. */
public final class Autocomplete {
    static final String NAME = "place_name", ADDRESS = "place_address", LAT = "place_lat", LNG = "place_lng", STATUS = "status";

    private Autocomplete() {}

    public static final class IntentBuilder {
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {}

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }

    /** The place picked in the autocomplete screen, or null when the answer holds none. */
    public static Place getPlaceFromIntent(Intent data) {
        if (data == null || !data.hasExtra(LAT))
            return null;
        return new Place(data.getStringExtra(NAME), data.getStringExtra(ADDRESS),
                new LatLng(data.getDoubleExtra(LAT, 0), data.getDoubleExtra(LNG, 0)));
    }

    public static Status getStatusFromIntent(Intent data) {
        return new Status(CommonStatusCodes.ERROR, data == null ? null : data.getStringExtra(STATUS));
    }
}
