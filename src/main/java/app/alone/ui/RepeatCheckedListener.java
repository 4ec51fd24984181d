package app.alone.ui;

import android.widget.CompoundButton;

import app.ralrerel.MockPrefs;

/** The repeat switch: off stores a count of -1; on from off repeats endlessly (0). */
public final class RepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RouteFragment fragment;

    public RepeatCheckedListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            MockPrefs.shared.put(-1, "mock_repeat_count");
        } else if (MockPrefs.shared.getMockRepeatCount() == -1) {
            MockPrefs.shared.put(0, "mock_repeat_count");
        }
    }
}
