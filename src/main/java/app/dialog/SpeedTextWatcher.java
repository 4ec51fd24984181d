/*
 * Reacts to each edit of the speed field. When a callback is set, it picks the rocker speed icon,
 * stores the speed and pushes it to the route client. In every case it moves the seek bar to the
 * matching step.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import dev.velrinor.fakelocation.R;

import app.alone.ui.RockerController;
import app.ralrerel.MockPrefs;
import app.mocklocation2.MockRouteClient;
import app.util.StringUtils;

public final class SpeedTextWatcher implements TextWatcher {
   public final SpeedSettingsPopup popup;
   public final SeekBar speedBar;
   public final EditText speedText;

   public SpeedTextWatcher(SpeedSettingsPopup popup, EditText speedText, SeekBar speedBar) {
      this.popup = popup;
      this.speedText = speedText;
      this.speedBar = speedBar;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // This also runs after the seek bar listener writes its text, so drags reach preferences
      // through here.
      float speed = StringUtils.parseFloat(this.speedText.getText().toString());
      SpeedSettingsPopup.SpeedChangeCallback callback = this.popup.listener;
      if (callback != null) {
         RockerController.SpeedHandler handler = (RockerController.SpeedHandler)callback;
         RockerController controller = handler.outer;
         // The icon thresholds 1, 3, 8 and 30 are the same segment limits the seek bar mapping
         // uses.
         if (speed <= 1.0F) {
            controller.views.speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_0);
         } else if (speed <= 3.0F) {
            controller.views.speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_1);
         } else if (speed <= 8.0F) {
            controller.views.speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_2);
         } else if (speed <= 30.0F) {
            controller.views.speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_3);
         } else {
            controller.views.speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_4);
         }

         MockPrefs.MockPrefsStore prefs = MockPrefs.shared;
         prefs.put(speed, "working_speed");
         MockRouteClient client = MockRouteClient.INSTANCE;
         // The client gets the value read back from preferences, not the value parsed above.
         client.setWorkingSpeed(prefs.getWorkingSpeed());
      }

      // Piecewise mapping of the speed onto the seek bar, ten steps per segment
      int progress;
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

      // A setProgress call from code reaches SpeedSeekBarListener with fromUser false, so it does
      // not rewrite this field and loop. For example, speed 20 gives (12 / 22 * 10) + 20 = 25.
      this.speedBar.setProgress(progress);
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
