/*
 * Drags the custom marker image by following one touch gesture: the press point is stored on
 * ACTION_DOWN, each larger move repositions the marker through the activity, and release or cancel
 * clears the stored point. A value of -1 in startX and startY means no gesture is in progress.
 */
package app.location.select;

import android.view.MotionEvent;
import android.view.View;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import dev.velrinor.fakelocation.R;

public final class MarkerTouchListener implements View.OnTouchListener {

	public final GoogleSelectRouteActivity activity;

	public float startX;
	public float startY;

	public MarkerTouchListener(GoogleSelectRouteActivity activity) {
		this.activity = activity;
		this.startX = -1;
		this.startY = -1;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				this.startX = this.startY = -1;
				break;
			case MotionEvent.ACTION_MOVE:

				float rawX = event.getRawX();
				float rawY = event.getRawY();

				float currentX = event.getX();
				float currentY = event.getY();

				// A move with no prior down, so startX is still -1, seeds the start from this
				// event and leaves the event unconsumed.
				if ( startX == -1 ) {

					startX = currentX;
					startY = currentY;

					return false;
				}

				if ( startX == -1 && startY == -1 ) {
					return false;
				}

				// Ignore tiny movements
				if ( Math.abs(startX - currentX) < 5 && Math.abs(startY - currentY) < 5 ) {
					return false;
				}

				// The delta is the raw screen position minus the view-local start point, e.g. a
				// raw X of 300 with a start X of 100 gives 200.
				int deltaX = (int) (rawX - startX);
				int deltaY = (int) (rawY - startY);

				// The marker is placed by its bottom-centre point: a 40x60 image with delta (200,
				// 50) passes (220, 110).
				activity.positionMarker(
						activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker).getMeasuredWidth() / 2 + deltaX,
						activity.findViewByIdCached(R.id.a_select_route_custom_iv_marker).getMeasuredHeight() + deltaY
				);

				break;
		}

		// Every event not returned early above is reported as consumed.
		return true;
	}

}
