/*
 * Lets the user add a route leg by dragging on a layer above the map. Every touch is first
 * forwarded to the map view. While the marker image is visible and the map is ready, a one-finger
 * drag previews a dotted line between an end point and the map point under the marker. On release
 * both points are appended to the activity's selectedPoints, reverse geocoding is requested, and
 * the selected path is redrawn. The end point is the last selected point if there is one;
 * otherwise it is the marker's screen point shifted by the drag.
 */
package app.location.select;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.common.CollectionUtils;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class RouteTouchListener implements View.OnTouchListener {

	public final GoogleSelectRouteActivity activity;

	/**
	 * True from a one-finger press until release or a multi-finger event; moves and releases are
	 * ignored while it is false.
	 */
	public boolean dragging;
	/**
	 * Raw screen position of the press, or -1 before any press.
	 */
	public int downX, downY;

	public RouteTouchListener(GoogleSelectRouteActivity activity) {
		this.activity = activity;
		this.downX = -1;
		this.downY = -1;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public boolean onTouch(View v, MotionEvent event) {

		// Forward the touch to the map so it keeps receiving gestures
		View mapView = activity.mapFragment.getView();
		if (mapView != null) {
			mapView.dispatchTouchEvent(event);
		}

		ImageView ivMarker = (ImageView) activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker);

		// Drawing needs the map's projection, so nothing is drawn before the map is ready.
		if (ivMarker.getVisibility() != View.VISIBLE || activity.map == null) {
			return true;
		}

		// Clearing dragging stops the rest of a multi-finger gesture from previewing or adding a
		// leg.
		if ( event.getPointerCount() != 1 ) {
			dragging = false;
			return true;
		}

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {

				dragging = true;

				this.downX = (int) event.getRawX();
				this.downY = (int) event.getRawY();

				break;
			}
			case MotionEvent.ACTION_MOVE: {

				if (!dragging) {
					break;
				}

				Point markerPoint = activity.getMarkerScreenPoint();

				// Drag offset in screen pixels from the press, e.g. a press at (100, 200) and a
				// move to (160, 230) gives (60, 30).
				int deltaX = (int) event.getRawX() - this.downX;
				int deltaY = (int) event.getRawY() - this.downY;

				ArrayList<LatLng> points = activity.selectedPoints;
				boolean isNotEmpty = CollectionUtils.isNotEmpty(points);

				LatLng latLngRouteEnd;

				// With earlier points the new leg continues from the last one, so the drag offset
				// only places the end of the first leg.
				if ( isNotEmpty ) {
					latLngRouteEnd = points.get(points.size() - 1);
				} else {
					latLngRouteEnd = activity.map.getProjection().fromScreenLocation(
							new Point(markerPoint.x + deltaX, markerPoint.y + deltaY)
					);
				}

				LatLng latLngRouteStart = activity.map.getProjection().fromScreenLocation(
						new Point(markerPoint.x, markerPoint.y)
				);

				// The preview line runs from the end point to the point under the marker.
				ArrayList<LatLng> dashPattern = new ArrayList<>();
				dashPattern.add(latLngRouteEnd);
				dashPattern.add(latLngRouteStart);

				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.width( 10 );
				polylineOptions.color( 0xAA3E8CFF );
				polylineOptions.geodesic( false );
				polylineOptions.addAll(dashPattern);
				polylineOptions.pattern(Arrays.asList(
						new Dot(), new Gap(10), new Dash(20), new Gap(10)));

				// Removing the previous preview keeps only one dotted line on screen while
				// dragging.
				if (activity.routeOverlay != null) {
					activity.routeOverlay.remove();
				}

				activity.routeOverlay = activity.map.addPolyline(polylineOptions);
				break;
			}
			case MotionEvent.ACTION_UP: {

				if (!dragging) {
					break;
				}

				dragging = false;

				Point markerPoint = activity.getMarkerScreenPoint();

				int deltaX = (int) event.getRawX() - this.downX;
				int deltaY = (int) event.getRawY() - this.downY;

				ArrayList<LatLng> points = activity.selectedPoints;
				boolean isNotEmpty = CollectionUtils.isNotEmpty(points);

				LatLng latLngRouteEnd;

				if( isNotEmpty ) {
					latLngRouteEnd = points.get(points.size() - 1);
				} else {
					latLngRouteEnd = activity.map.getProjection().fromScreenLocation(
							new Point(markerPoint.x + deltaX, markerPoint.y + deltaY)
					);
				}

				LatLng latLngRouteStart = activity.map.getProjection().fromScreenLocation(
						new Point(markerPoint.x, markerPoint.y)
				);

				if (activity.routeOverlay != null) {
					activity.routeOverlay.remove();
				}

				// The end point is reverse geocoded only for the first leg, when no route is
				// selected and no points exist yet.
				if ( activity.selectedRoute == null && points.isEmpty() ) {

					activity.routeManager.reverseGeocode(
							latLngRouteEnd.latitude,
							latLngRouteEnd.longitude,
							new EndPointRouteCallback( activity, latLngRouteEnd )
					);
				}

				final LatLng selectedEndPoint = latLngRouteEnd;

				// The end is added before the start, so each release adds two entries in that
				// order for drawSelectedPath to read.
				points.add( selectedEndPoint );
				points.add( latLngRouteStart );

				activity.routeManager.reverseGeocode(
						latLngRouteStart.latitude,
						latLngRouteStart.longitude,
						new StartPointRouteCallback( activity, latLngRouteStart )
				);

				activity.drawSelectedPath();
				break;
			}
		}

		return true;
	}

}
