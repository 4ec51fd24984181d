/*
 * Writes a point's raw coordinates into a route search field; the lookup callbacks post it with
 * runOnUiThread when a request fails.
 */
package app.location.select;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import dev.velrinor.fakelocation.R;

public final class UpdateLatLngTextRunnable implements Runnable {

    /**
     * 0 targets the start field; every other value targets the end field.
     */
    public final int action;
    public final GoogleSelectRouteActivity activity;
    public final LatLng point;

    public UpdateLatLngTextRunnable(GoogleSelectRouteActivity activity, LatLng point, int action) {
        this.action = action;
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void run() {
        switch (action) {
            // Coordinates use Java's default double formatting; for example, 48.8566 and 2.3522
            // give "48.8566, 2.3522".
            case 0:
                ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_start))
                        .setText(point.latitude + ", " + point.longitude);
                break;
            case 1:
                ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end))
                        .setText(point.latitude + ", " + point.longitude);
                break;
            default:
                ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end))
                        .setText(point.latitude + ", " + point.longitude);
        }
    }
}
