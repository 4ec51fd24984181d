package app.map.listener;

import android.preference.Preference;

import app.location.LogcatRecorder;
import app.ralrerel.MockSettings;

/**
 * Settings that are stored as they are: 0 the daily steps reset, 1 the logcat recording (started or
 * stopped at once), and the numbers shown as summary: 2 history size, 3 system ready time, 4 mock
 * interval.
 */
public final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;

    public SummaryChangeListener(int type) {
        this.type = type;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (type == 1) {
            if (Boolean.TRUE.equals(newValue)) {
                LogcatRecorder.startLogging(MockSettings.generalSettings.getLogPath());
            } else {
                LogcatRecorder.stopLogging();
            }
        } else if (type >= 2) {
            preference.setSummary(String.valueOf(newValue));
        }
        return true;
    }
}
