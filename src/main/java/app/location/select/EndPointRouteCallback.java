/*
 * Receives a network result for one map point, either a Place2 or an error message, and also
 * serves as the callback for a camera animation to that point. A found place is written into the
 * start search field, and a failed request puts the raw coordinates there instead. Both text
 * changes go through runOnUiThread so they happen on the UI thread.
 */
package app.location.select;

import android.graphics.Point;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import java.util.Objects;

import app.net.Http;
import app.info.Place2;
import app.toast.ToastUtils;

public final class EndPointRouteCallback implements Http.Callback<Place2>, GoogleMap.CancelableCallback {

    public final GoogleSelectRouteActivity activity;
    public final LatLng point;

    public EndPointRouteCallback(GoogleSelectRouteActivity activity, LatLng point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onSuccess(Place2 poi) {
        final GoogleSelectRouteActivity activity = this.activity;
        // Action 0 makes the runnable write "city, address" into the start search field.
        activity.runOnUiThread(new UpdateAddressTextRunnable(activity, poi, 0));
    }

    @Override
    public void onFailure(String message) {
        String lowerMessage = message == null ? "" : message.toLowerCase();
        // A null message is treated as empty text here.
        Objects.requireNonNull(lowerMessage);
        // Any message containing "unauthorized", in any letter case, is dropped: no toast and no
        // field update.
        if (!lowerMessage.contains("unauthorized")) {
            final GoogleSelectRouteActivity activity = this.activity;
            ToastUtils.show(activity.context, message, Toast.LENGTH_SHORT);
            activity.runOnUiThread(new UpdateLatLngTextRunnable(activity, point, 0));
        }
    }

    /**
     * A cancelled camera animation leaves the marker where it was.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Once the camera has finished moving, the point's screen position is current, so the marker
     * lands exactly over it.
     */
    @Override
    public void onFinish() {
        GoogleSelectRouteActivity activity = this.activity;
        GoogleMap map = activity.map;
        // Projects the point to screen coordinates to place the marker there
        Point screenPoint = map.getProjection().toScreenLocation(point);
        activity.positionMarker(screenPoint.x, screenPoint.y);
    }
}
