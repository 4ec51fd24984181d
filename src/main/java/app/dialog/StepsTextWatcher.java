/*
 * Validates each edit of the stride-frequency field. Values above 50 are replaced with the cap
 * after a toast. Other values go to the popup's callback together with the mock-step switch state.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import dev.velrinor.fakelocation.R;

import app.alone.ui.RockerController;
import app.toast.ToastUtils;
import app.util.StringUtils;

public final class StepsTextWatcher implements TextWatcher {
   public final View rootView;
   public final SpeedSettingsPopup popup;
   public final EditText stepsText;
   public final Switch stepSwitch;

   public StepsTextWatcher(SpeedSettingsPopup popup, EditText stepsText, View rootView, Switch stepSwitch) {
      this.popup = popup;
      this.stepsText = stepsText;
      this.rootView = rootView;
      this.stepSwitch = stepSwitch;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      float frequency = StringUtils.parseFloat(this.stepsText.getText().toString());
      // Exactly 50 is accepted, while 50.1 is capped.
      if (frequency > 50.0F) {
         View view = this.rootView;
         ToastUtils.show(1, 17, view.getContext(), view.getContext().getResources().getString(R.string.d_steps_value_toolarge));
         // Setting the text re-enters afterTextChanged with 50.0, which takes the else branch, so
         // the capped value still reaches the callback.
         this.stepsText.setText("50.0");
      } else {
         SpeedSettingsPopup.SpeedChangeCallback callback = this.popup.listener;
         // With no callback set, a valid edit changes nothing beyond the field itself.
         if (callback != null) {
            boolean checked = this.stepSwitch.isChecked();
            ((RockerController.SpeedHandler)callback).onSpeedChanged(frequency, checked);
         }

      }
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
