/*
 * Dialog button handler that opens the system date settings screen, falling back to the general
 * settings screen if that launch fails.
 */
package app.map.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.velrinor.fakelocation.ui.activity.MainActivity;

public final class DateSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DateSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        try {
            // Any exception from the first launch triggers the fallback, for example when no
            // activity handles the action. A failure there is only logged, so a click never
            // throws.
            activity.startActivity((new Intent(Settings.ACTION_DATE_SETTINGS)));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
