package app.map.listener;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import app.ralrerel.MockSettings;
import app.util.StringUtils;

/** GPS accuracy: the number entered is stored by the settings' own rule (at least 0.001) and shown. */
public final class AccuracyChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    public AccuracyChangeListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MockSettings.generalSettings.setMockGpsAccuracy(StringUtils.parseFloat(String.valueOf(newValue)));
        String stored = MockSettings.generalSettings.getString2("mock_gps_accuracy", "1.2");
        ((EditTextPreference) preference).setText(stored);
        preference.setSummary(stored);
        // Already stored; the raw text must not overwrite it.
        return false;
    }
}
