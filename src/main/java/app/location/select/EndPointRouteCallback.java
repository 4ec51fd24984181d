package app.location.select;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import java.util.Objects;

import app.geocode.GeocodeHelper;
import app.info.Place2;
import app.toast.ToastUtils;

/**
 * Reverse-geocode callback for a point, and also the callback that moves the marker onto that
 * point on screen.
 */
public final class EndPointRouteCallback implements GeocodeHelper.GeocodeCallback, ud55.u37f_2.u37f_3 {

    public final GoogleSelectRouteActivity activity;
    public final LatLng point;

    public EndPointRouteCallback(GoogleSelectRouteActivity activity, LatLng point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onAddressResolved(Place2 poi) {
        final GoogleSelectRouteActivity activity = this.activity;
        // Action 0 writes the resolved address into the start field.
        activity.runOnUiThread(new UpdateAddressTextRunnable(activity, poi, 0));
    }

    @Override
    public void onFailure(String message) {
        String lowerMessage = message == null ? null : message.toLowerCase();
        // A null message throws NullPointerException here.
        Objects.requireNonNull(lowerMessage);
        if (!u209.u782_2.ࢩ(lowerMessage, "unauthorized")) {
            final GoogleSelectRouteActivity activity = this.activity;
            ToastUtils.show(activity.context, message, 0);
            // On a shown error, the field falls back to the point's raw coordinates.
            activity.runOnUiThread(new UpdateLatLngTextRunnable(activity, point, 0));
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void Ԩ() {
        GoogleSelectRouteActivity activity = this.activity;
        ud55.u37f_2 map = activity.map;
        u52a.u787_2 projection = map.Ԫ();
        LatLng point = this.point;
        u8c4.u783.ԫ(point);
        // Projects the point to screen coordinates to place the marker there
        Point screenPoint;
        try {
            screenPoint = (Point) uc80.u52c_2.ৼ(((ud56.u52c_2) projection.Ԩ).ޟ(point));
        } catch (RemoteException e) {
            // A RemoteException is rethrown unchecked, so the marker is not moved when the
            // projection fails.
            throw new u862.u52a_2(e);
        }
        activity.positionMarker(screenPoint.x, screenPoint.y);
    }
}
