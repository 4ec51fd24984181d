/*
 * Writes a Place2 into one of the route screen's search fields, picking the field and the format
 * by an action code. The callbacks post it with runOnUiThread, so the view change runs on the UI
 * thread.
 */
package app.location.select;

import android.widget.TextView;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import dev.velrinor.fakelocation.R;

import app.info.Place2;

public final class UpdateAddressTextRunnable implements Runnable {

    /**
     * Only 0 targets the start field; 1, 2, 3 and any other value target the end field.
     */
    public final int action;
    public final GoogleSelectRouteActivity activity;
    public final Place2 point;

    public UpdateAddressTextRunnable(GoogleSelectRouteActivity activity, Place2 point, int action) {
        this.action = action;
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                TextView view = (TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_start);
                // The text is city and address joined by a comma; for example, city "Lyon" and
                // address "2 Rue A" give "Lyon, 2 Rue A".
                view.setText(point.city + ", " + point.getAddress());
                break;
            }
            case 1: {
                TextView view = (TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end);
                view.setText(point.city + ", " + point.getAddress());
                break;
            }
            case 2: {
                TextView view = (TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end);
                view.setText(point.city + ", " + point.getAddress());
                break;
            }
            // Code 3 shows coordinates instead of an address; for example, 45.76 and 4.83 give
            // "45.76, 4.83".
            case 3:
                ((TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end))
                        .setText(point.getLatitude() + ", " + point.getLongitude());
                break;
            default: {
                TextView view = (TextView) activity.findViewByIdCached(R.id.a_select_route_search_et_end);
                view.setText(point.city + ", " + point.getAddress());
            }
        }
    }
}
