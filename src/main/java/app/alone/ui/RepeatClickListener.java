package app.alone.ui;

import android.view.View;

import app.dialog.RepeatSettingsPopup;
import app.ralrerel.MockPrefs;

/** The repeat label: opens the repeat settings, and stores what is typed there (a count of -1 is off). */
public final class RepeatClickListener implements View.OnClickListener, RepeatSettingsPopup.RepeatSettingsListener {
    public final RouteFragment fragment;

    public RepeatClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final RepeatSettingsPopup popup = new RepeatSettingsPopup(fragment.context);
        popup.listener = this;
        popup.showAsDropDown(v);
    }

    @Override
    public void onRepeatChanged(int newCount) {
        MockPrefs.shared.put(newCount, "mock_repeat_count");
        fragment.repeatSwitch.setChecked(newCount != -1);
    }

    @Override
    public void onTimeoutChanged(long newInterval) {
        MockPrefs.shared.put(newInterval, "mock_repeat_interval");
    }
}
