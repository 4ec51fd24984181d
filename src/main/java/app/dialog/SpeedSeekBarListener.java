/*
 * Turns user drags on the speed seek bar into a speed written to the speed field. That field's
 * text watcher then stores the speed and sets the bar to the matching step.
 */
package app.dialog;

import android.widget.EditText;
import android.widget.SeekBar;

public final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final EditText frequencyText;
   public final EditText speedText;

   public SpeedSeekBarListener(EditText frequencyText, EditText speedText) {
      this.frequencyText = frequencyText;
      this.speedText = speedText;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
         // Each block of ten steps covers one speed segment
         float level = (float)progress / 10.0F;
         float speed = 1.0F;
         if (level <= 0.0F) {
            this.frequencyText.setText("1");
         } else if (level <= 1.0F) {
            // Example: progress 5 gives 1 + 0.5 * 2 = 2.0. Progress 10 also lands here and gives
            // 3.0, the start of the next segment.
            speed = 1.0F + (float)(progress - 0) / 10.0F * 2.0F;
            this.frequencyText.setText("2.5");
         } else if (level <= 2.0F) {
            speed = (float)(progress - 10) / 10.0F * 5.0F + 3.0F;
         } else if (level <= 3.0F) {
            speed = (float)(progress - 20) / 10.0F * 22.0F + 8.0F;
         } else {
            // Progress 35 gives 0.5 * 220 + 30 = 140.0, formatted as "140.0".
            speed = (float)(progress - 30) / 10.0F * 220.0F + 30.0F;
         }

         CharSequence speedValue = String.format("%.1f", Float.valueOf(speed));
         this.speedText.setText(speedValue);
         EditText text = this.speedText;
         // Without this, the cursor would jump to the start of the field after setText.
         text.setSelection(text.getText().length());
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
