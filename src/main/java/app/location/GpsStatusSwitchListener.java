/*
 * Reacts to the GPS-status switch. Turning it on is refused and the switch reset when the mock
 * mode is not 0 or no license is present. Otherwise the new state goes to the route client and to
 * the mock location manager, each only when it is running or connected. The license key and token
 * are sent just before enabling.
 */
package app.location;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class GpsStatusSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Switch gpsSwitch;

    public GpsStatusSwitchListener(Switch gpsSwitch) {
        this.gpsSwitch = gpsSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Switch gpsSwitch = this.gpsSwitch;
        // Mock mode 0 is the only mode in which enabling is allowed. setChecked(false) fires this
        // listener again with isChecked false, which passes both guards and forwards a disable to
        // whichever receivers are active.
        if (isChecked && MockSettings.generalSettings.getMockMode(0) != 0) {
            gpsSwitch.setChecked(false);
            ToastUtils.show(buttonView.getContext(), R.string.f_route_hint_route_mock_gps_status_need_root);
            return;
        }
        if (isChecked && !LicenseChecker.isLicensed()) {
            gpsSwitch.setChecked(false);
            ToastUtils.showProRequired();
            return;
        }

        // Turning off skips setOption and only sends setGpsEnabled(false).
        MockRouteClient remoteClient = MockRouteClient.INSTANCE;
        if (remoteClient.isRunning()) {
            if (isChecked) {
                remoteClient.setOption(LicenseChecker.getKey(), LicenseChecker.getToken());
            }
            remoteClient.setGpsEnabled(isChecked);
        }

        MockLocationManager mockLocationManager = MockLocationManager.InstanceHolder.instance;
        // A null remoteManager means there is no connection, so the manager is left alone.
        if (mockLocationManager.remoteManager != null) {
            if (isChecked) {
                mockLocationManager.setOption(LicenseChecker.getKey(), LicenseChecker.getToken());
            }
            mockLocationManager.setGpsEnabled(isChecked);
        }
    }
}
