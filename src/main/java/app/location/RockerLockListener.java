/*
 * Handles the rocker-lock switch. Without a license, enabling is refused, the switch is reset and
 * the widget is kept unlocked. Otherwise the choice is saved under rocker_lock and applied to the
 * widget, with a long toast when the lock is turned on.
 */
package app.location;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class RockerLockListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController rocker;
    public final Switch lockSwitch;

    public RockerLockListener(RockerController rocker, Switch lockSwitch) {
        this.rocker = rocker;
        this.lockSwitch = lockSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RockerController rocker = this.rocker;
        if (isChecked && !LicenseChecker.isLicensed()) {
            // Resetting the switch calls this listener again with isChecked false, and that call
            // stores false and unlocks the widget a second time.
            lockSwitch.setChecked(false);
            rocker.rockerWidget.setRockerLockEnabled(false);
            ToastUtils.showProRequired();
        } else {
            MockSettings.generalSettings.putBoolean2("rocker_lock", isChecked);
            rocker.rockerWidget.setRockerLockEnabled(isChecked);
            if (isChecked) {
                Context context = rocker.context;
                ToastUtils.show(context, context.getResources().getString(R.string.floatrocker_hint_rockerlock_enabled), Toast.LENGTH_LONG);
            }
        }
    }
}
