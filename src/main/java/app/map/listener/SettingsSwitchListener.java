package app.map.listener;

import android.preference.Preference;
import android.preference.SwitchPreference;

import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import app.location.ProSnackbar;
import app.ralrerel.LicenseChecker;

/**
 * The Pro switches of the settings (0 GPS status, 1 GPS search, 2 stronger GPS, 3 SIM info, 4
 * stronger anti-detect, 5 stronger hide-root, 6 boot ads, 7 GPS float): only a licensed user may
 * turn them; anyone else gets the Pro offer and the switch stays as it is.
 */
public final class SettingsSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference preference;
    public final SettingsActivity.SettingsFragment fragment;
    public final int type;

    public SettingsSwitchListener(SwitchPreference preference, SettingsActivity.SettingsFragment fragment, int type) {
        this.preference = preference;
        this.fragment = fragment;
        this.type = type;
    }

    public SettingsSwitchListener(SettingsActivity.SettingsFragment fragment, SwitchPreference preference, int type) {
        this(preference, fragment, type);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(fragment.getView());
            return false;
        }
        return true;
    }
}
