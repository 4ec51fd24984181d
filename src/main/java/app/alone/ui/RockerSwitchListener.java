package app.alone.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.velrinor.fakelocation.service.RockerService;

import app.config2.ConfigLoader;

/**
 * The joystick switch: shows the floating joystick (RockerService) once overlays are allowed and
 * the server allows it, and closes it.
 */
public final class RockerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragment fragment;

    public RockerSwitchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Intent service = new Intent(fragment.context, RockerService.class);
        if (!checked) {
            fragment.context.stopService(service);
            return;
        }
        if (!Settings.canDrawOverlays(fragment.context)) {
            // The user grants the overlay on the system page, then turns the switch on again.
            button.setChecked(false);
            fragment.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + fragment.context.getPackageName())));
            return;
        }
        if (!ConfigLoader.isFuncAllowed("rocker")) {
            button.setChecked(false);
            return;
        }
        fragment.context.startService(service);
    }
}
