package com.velrinor.fakelocation.ui.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** A finger on a view, as the tests' user. */
final class MapTouches {
    private MapTouches() {}

    static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** Down at (x0, y0), one move to (x1, y1) unless it is the same point, up there; then the posted work runs. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(getMainLooper()).idle();
    }
}
