package app.location.select;

import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;

import app.map.widget.MapLayerPopup;

/**
 * Applies the mode picked in the layers popup to the select-location map and keeps it in the
 * activity.
 */
public final class ModeChangeListener implements ud55.u37f_2.u52a_2, ud55.u37f_2.u52e_2, ud55.u37f_2.u52c_2, MapLayerPopup.OnModeSelectedListener {

    public final GoogleSelectLocationActivity activity;

    public ModeChangeListener(GoogleSelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Ϳ(int mode) {
        GoogleSelectLocationActivity this$0 = activity;
        // Stored before the null checks, so the popup preselects this mode next time even if the
        // map is not ready yet.
        this$0.mapType = mode;
        // Popup mode 0 selects map type 1, mode 1 selects map type 2
        switch (mode) {
            case 0:
                if (this$0.googleMap == null) return;
                this$0.googleMap.Ԭ(1);
                break;
            case 1:
                if (this$0.googleMap == null) return;
                this$0.googleMap.Ԭ(2);
                break;
        }
    }
}
