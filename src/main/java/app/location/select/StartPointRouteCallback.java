/*
 * Receives a network result for one map point. A found place is written as "city, address" into
 * the end search field; on an error, the message is toasted and the point's raw coordinates go
 * into that field instead. Both text changes are posted with runOnUiThread.
 */
package app.location.select;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import java.util.Objects;

import app.net.Http;
import app.info.Place2;
import app.toast.ToastUtils;

public final class StartPointRouteCallback implements Http.Callback<Place2> {

    public final GoogleSelectRouteActivity activity;
    public final LatLng point;

    public StartPointRouteCallback(GoogleSelectRouteActivity activity, LatLng point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void onSuccess(Place2 poi) {
        GoogleSelectRouteActivity this$0 = activity;
        this$0.runOnUiThread(new UpdateAddressTextRunnable(this$0, poi, 1));
    }

    @Override
    public final void onFailure(String error) {
        String lowerError = error == null ? null : error.toLowerCase();
        Objects.requireNonNull(lowerError);
        // Errors containing "unauthorized", in any letter case, are ignored without a toast or
        // field change.
        if (!lowerError.contains("unauthorized")) {
            final GoogleSelectRouteActivity activity = this.activity;
            ToastUtils.show(activity.context, error, Toast.LENGTH_SHORT);
            activity.runOnUiThread(new UpdateLatLngTextRunnable(activity, point, 1));
        }
    }
}
