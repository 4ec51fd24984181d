/*
 * Guards the mock-step switch in the speed popup. Turning it on requires a license. Any accepted
 * change enables or disables the container of the stride-frequency field, and reports the current
 * frequency with the switch state to the popup's callback.
 */
package app.dialog;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import app.alone.ui.RockerController;
import app.ralrerel.LicenseChecker;
import app.toast.ToastUtils;
import app.util.StringUtils;

public final class MockStepSwitchListener implements CompoundButton.OnCheckedChangeListener {
   public final SpeedSettingsPopup popup;
   public final Switch stepSwitch;
   public final EditText stepsText;

   public MockStepSwitchListener(SpeedSettingsPopup popup, Switch stepSwitch, EditText stepsText) {
      this.popup = popup;
      this.stepSwitch = stepSwitch;
      this.stepsText = stepsText;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (isChecked && !LicenseChecker.isLicensed()) {
         // Unchecking re-enters this method with isChecked false, so the else branch then disables
         // the field and reports false to the callback.
         this.stepSwitch.setChecked(false);
         ToastUtils.showProRequired();
      } else {
         ((ViewGroup)this.stepsText.getParent()).setEnabled(isChecked);
         SpeedSettingsPopup.SpeedChangeCallback callback = this.popup.listener;
         if (callback != null) {
            float frequency = StringUtils.parseFloat(this.stepsText.getText().toString());
            ((RockerController.SpeedHandler)callback).onSpeedChanged(frequency, isChecked);
         }
      }

   }
}
