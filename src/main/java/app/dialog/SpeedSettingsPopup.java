/*
 * Builds the speed settings drop-down: a seek bar and a text field for speed, a stride-frequency
 * field with a mock-step switch, and a floating-speed switch. The constructor loads stored values
 * and attaches the listeners from this package. It passes itself to the watchers so they can read
 * the listener field, which must hold a RockerController.SpeedHandler once set because the
 * watchers cast it. Each widget gets its value before its watcher or seek bar listener is
 * attached, so the initial filling fires none of them.
 */
package app.dialog;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dev.velrinor.fakelocation.R;

import app.common.search.DropDownPopup;
import app.ralrerel.MockPrefs;
import app.mocklocation2.MockLocationManager;
import app.toast.ToastUtils;
import app.util.DensityUtils;

public final class SpeedSettingsPopup extends DropDownPopup {
   /**
    * Left null by the constructor. While it is null, the watchers skip the callback, preference
    * and icon updates and only adjust the widgets.
    */
   public SpeedChangeCallback listener;

   public SpeedSettingsPopup(FragmentActivity activity) {
      super(activity);
      View view = View.inflate(activity, R.layout.dialog_settings_speed, null);
      this.setContentView(view);
      this.setWidth(DensityUtils.dpToPx(activity, 240.0F));
      this.setHeight(-2);
      this.setFocusable(true);
      this.setInputMethodMode(1);
      this.setSoftInputMode(32);
      MockPrefs.MockPrefsStore prefs = MockPrefs.shared;
      float speed = prefs.getWorkingSpeed();
      view.findViewById(R.id.d_settings_speed_btn_setsteps).setOnClickListener(new ShowDialogClickListener(view));
      SeekBar speedBar = (SeekBar)view.findViewById(R.id.d_settings_speed_sb_value);
      EditText speedText = (EditText)view.findViewById(R.id.d_settings_speed_et_value);
      Switch stepSwitch = (Switch)view.findViewById(R.id.d_settings_speed_mockstep_switch);
      EditText frequencyText = (EditText)view.findViewById(R.id.d_settings_stride_frequency_et_value);
      stepSwitch.setOnCheckedChangeListener(new MockStepSwitchListener(this, stepSwitch, frequencyText));
      // The switch listener is already attached, so setting the state here runs its license check.
      // With the callback still null, that check only toggles the field's container.
      stepSwitch.setChecked(MockLocationManager.InstanceHolder.instance.isRunning() || prefs.isMockStep());
      if (stepSwitch.isChecked()) {
         SensorManager sensorManager = (SensorManager)activity.getSystemService("sensor");
         if (sensorManager != null) {
            Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // && binds tighter than ||, so the hint shows if the orientation sensor is missing, or
            // if all three motion sensors are missing. The check runs only when the switch starts
            // out on.
            if (orientationSensor == null || accelerometer == null && stepCounter == null && stepDetector == null) {
               ToastUtils.show(activity, activity.getString(R.string.f_route_hint_route_mock_step_sensor_err), Toast.LENGTH_LONG);
            }
         }
      }

      frequencyText.setText(prefs.getMockStrideFrequency() + "");
      frequencyText.addTextChangedListener(new StepsTextWatcher(this, frequencyText, view, stepSwitch));
      speedText.setText(speed + "");
      speedText.setSelection(speedText.getText().length());
      speedText.addTextChangedListener(new SpeedTextWatcher(this, speedText, speedBar));
      int progress;
      // Inverse of the seek bar mapping, with truncation: a stored speed of 5.5 gives (2.5 / 5 *
      // 10) + 10 = 15, and 250 gives 40.
      if (speed <= 1.0F) {
         progress = 0;
      } else if (speed <= 3.0F) {
         progress = (int)((speed - 1.0F) / 2.0F * 10.0F);
      } else if (speed <= 8.0F) {
         progress = (int)((speed - 3.0F) / 5.0F * 10.0F) + 10;
      } else if (speed <= 30.0F) {
         progress = (int)((speed - 8.0F) / 22.0F * 10.0F) + 20;
      } else {
         progress = (int)((speed - 30.0F) / 220.0F * 10.0F) + 30;
      }

      speedBar.setProgress(progress);
      speedBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(frequencyText, speedText));
      Switch tiptronicSwitch = (Switch)view.findViewById(R.id.d_settings_speed_tiptronic_switch);
      // Reads the same "mock_floating_speed" key that TiptronicSwitchListener writes.
      tiptronicSwitch.setChecked(((Boolean)prefs.get(Boolean.TRUE, "mock_floating_speed")).booleanValue());
      tiptronicSwitch.setOnCheckedChangeListener(new TiptronicSwitchListener());
      FocusEventListener focusListener = new FocusEventListener();
      speedText.setOnFocusChangeListener(focusListener);
      frequencyText.setOnFocusChangeListener(focusListener);
   }

   @Override
   public final void showAsDropDown(View anchor) {
      this.showAsDropDown(anchor, 0, anchor.getResources().getDimensionPixelSize(R.dimen.dp20));
   }

   public interface SpeedChangeCallback {
   }
}
