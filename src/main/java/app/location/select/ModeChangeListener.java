package app.location.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;

import app.info.Place2;
import app.map.widget.MapLayerPopup;

/**
 * Applies the mode picked in the layers popup to the select-location map and keeps it in the
 * activity; a tap on the map or on a point of interest shows that point.
 */
public final class ModeChangeListener implements GoogleMap.OnMapClickListener, GoogleMap.OnPoiClickListener, GoogleMap.OnCameraChangeListener, MapLayerPopup.OnModeSelectedListener {

    public final GoogleSelectLocationActivity activity;

    public ModeChangeListener(GoogleSelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.showAddress(new Place2(latLng.latitude, latLng.longitude));
    }

    @Override
    public void onPoiClick(PointOfInterest poi) {
        // Only the position is used; the point of interest's other fields are dropped.
        activity.showAddress(new Place2(poi.latLng.latitude, poi.latLng.longitude));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Moving the camera picks nothing; only taps do.
    }

    @Override
    public final void onMapTypeChange(int mode) {
        GoogleSelectLocationActivity this$0 = activity;
        // Stored before the null checks, so the popup preselects this mode next time even if the
        // map is not ready yet.
        this$0.mapType = mode;
        // Popup mode 0 selects map type 1, mode 1 selects map type 2
        switch (mode) {
            case 0:
                if (this$0.googleMap == null) return;
                this$0.googleMap.setMapType(1);
                break;
            case 1:
                if (this$0.googleMap == null) return;
                this$0.googleMap.setMapType(2);
                break;
        }
    }
}
