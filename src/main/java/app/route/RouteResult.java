package app.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The routes of a directions answer, each as its points from start to end, in the map's datum. */
public final class RouteResult {
    public final List<List<LatLng>> routes = new ArrayList<>();
}
