/*
 * Handles the step-simulation switch beside the stride input. Enabling must pass three gates in
 * order: mock mode 0, an active mock session, and a license. A sensor check in between only warns.
 * A failed gate resets the switch, copies its state into rocker.mockStepEnabled and shows a hint.
 * On success the input's container is shown and step mocking starts through the route client and
 * location manager; turning off hides the input, disables the route client and restarts location
 * mocking.
 */
package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import app.config2.ConfigLoader;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class RouteStepsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController rocker;
    public final Switch routeSwitch;
    public final EditText stepsInput;

    public RouteStepsSwitchListener(RockerController rocker, Switch routeSwitch, EditText stepsInput) {
        this.rocker = rocker;
        this.routeSwitch = routeSwitch;
        this.stepsInput = stepsInput;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final RockerController rocker = this.rocker;
        Switch routeSwitch = this.routeSwitch;
        if (isChecked) {
            if (MockSettings.generalSettings.getMockMode(0) != 0) {
                routeSwitch.setChecked(false);
                // setChecked(false) re-enters this method with isChecked false, so the off branch
                // at the end has already hidden the input and restarted mocking before this line
                // runs.
                rocker.mockStepEnabled = routeSwitch.isChecked();
                ToastUtils.show(buttonView.getContext(),
                        buttonView.getContext().getString(R.string.f_route_hint_route_mock_step_need_root), Toast.LENGTH_SHORT);
                return;
            }

            MockLocationManager mockManager = MockLocationManager.InstanceHolder.instance;
            if (!mockManager.isMocking()) {
                routeSwitch.setChecked(false);
                rocker.mockStepEnabled = routeSwitch.isChecked();
                ToastUtils.show(buttonView.getContext(),
                        R.string.floatrocker_hint_please_start_mock_loc);
                return;
            }

            // This is always true here because the outer block already tested isChecked.
            if (isChecked) {
                SensorManager sensorManager = (SensorManager) rocker.context.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    Sensor stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                    Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                    // warn when the device lacks the sensors needed for step simulation
                    if (orientationSensor == null
                            || accelerometerSensor == null && stepCountSensor == null && stepDetectorSensor == null) {
                        // This is reached when the orientation sensor is missing, or when the
                        // accelerometer, step counter and step detector are all missing, because
                        // && binds tighter than ||. Enabling continues after the warning.
                        Context context = rocker.context;
                        ToastUtils.show(context, context.getString(R.string.f_route_hint_route_mock_step_sensor_err), Toast.LENGTH_LONG);
                    }
                }
            }
        }

        // The license is checked after the sensor warning, so an unlicensed user can see both
        // toasts.
        if (isChecked && !LicenseChecker.isLicensed()) {
            routeSwitch.setChecked(false);
            rocker.mockStepEnabled = routeSwitch.isChecked();
            ToastUtils.showProRequired();
            return;
        }

        // The input's parent container is toggled rather than the input itself, so the whole group
        // shows or hides together.
        EditText stepsInput = this.stepsInput;
        ((ViewGroup) stepsInput.getParent()).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        rocker.mockStepEnabled = isChecked;

        if (isChecked) {
            // When mock_steps is not an allowed function, the switch stays on and the input shows,
            // but nothing is sent to the route client or the manager.
            if (ConfigLoader.isFuncAllowed("mock_steps")) {
                MockRouteClient remoteClient = MockRouteClient.INSTANCE;
                MockPrefs.MockPrefsStore mockPrefs = MockPrefs.shared;
                remoteClient.setStrideFrequency(mockPrefs.getMockStrideFrequency());
                remoteClient.setEnabled(true);
                MockLocationManager mockLocationManager = MockLocationManager.InstanceHolder.instance;
                // The stride frequency preference is also passed to setAccuracy, the same pairing
                // that StrideTextWatcher uses when the value changes.
                mockLocationManager.setAccuracy(mockPrefs.getMockStrideFrequency());
                mockLocationManager.clearLocation();
            }
        } else {
            MockRouteClient.INSTANCE.setEnabled(false);
            // Location mocking also restarts here whenever a gate above resets the switch, because
            // that reset runs this branch.
            MockLocationManager.InstanceHolder.instance.startMocking();
        }
    }
}
