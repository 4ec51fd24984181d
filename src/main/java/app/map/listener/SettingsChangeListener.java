package app.map.listener;

import android.preference.Preference;

import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import app.util.MessageHelper;
import dev.velrinor.fakelocation.R;

/**
 * Settings that act when changed: 0 the default map (its name becomes the summary), 1 the
 * system-level (Xposed) mode, written as the global setting fl.xposed.status.
 */
public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;
    /** The summary's preference for 0, the switched module's name for 1. */
    public final Object target;
    public final int type;

    public SettingsChangeListener(SettingsActivity.SettingsFragment fragment, Object target, int type) {
        this.fragment = fragment;
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (type == 0) {
            // The list stores the map's index as text.
            ((Preference) target).setSummary(fragment.getResources().getStringArray(R.array.maps_names)[Integer.parseInt(newValue.toString())]);
            return true;
        }
        // The target names the module switched; the screen reads its state back from fl.xposed.status.
        // Only root may write global settings; su can wait for the user's consent, so off the UI thread.
        final String command = "settings put global fl.xposed.status " + (Boolean.TRUE.equals(newValue) ? "1" : "0");
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageHelper.runCommands(true, command);
            }
        }).start();
        return true;
    }
}
