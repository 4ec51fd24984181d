package app.alone.ui;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the speed label counts as a tap on the speed button. */
public final class SpeedTouchListener implements View.OnTouchListener {
    public final RouteFragment fragment;

    public SpeedTouchListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.speedButton.performClick();
        }
        return true;
    }
}
