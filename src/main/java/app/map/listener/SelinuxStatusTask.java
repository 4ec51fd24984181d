package app.map.listener;

import android.preference.SwitchPreference;

import app.util.TextUtils2;

/** Shows on the settings' switch what getenforce printed: on while SELinux is Enforcing. */
public final class SelinuxStatusTask implements Runnable {
    public final SwitchPreference preference;
    public final String status;

    public SelinuxStatusTask(SwitchPreference preference, String status) {
        this.preference = preference;
        this.status = status;
    }

    @Override
    public void run() {
        preference.setSummary(TextUtils2.trim(status).toString());
        // The summary shows the trimmed text; the state is tested on the raw text.
        preference.setChecked(TextUtils2.contains(status, "Enforcing"));
    }
}
