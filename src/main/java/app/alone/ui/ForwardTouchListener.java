package app.alone.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the touches of the cell label to the cell button, so a tap on the label works as one on
 * the button.
 */
public final class ForwardTouchListener implements View.OnTouchListener {
    public final MainFragment fragment;

    public ForwardTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.cellButton.onTouchEvent(event);
    }
}
