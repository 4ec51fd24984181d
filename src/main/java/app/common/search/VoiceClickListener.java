/*
 * Starts speech recognition when the voice button is clicked and puts the first recognized phrase
 * into the panel's search input, with the cursor at its end. The recognition intent is launched
 * through LResultActivity with a callback; if starting it throws, a short toast is shown instead,
 * and a failed result is ignored.
 */
package app.common.search;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrinor.lib.factory.utils.LResultActivity;

import java.util.ArrayList;
import app.toast.ToastUtils;

public final class VoiceClickListener implements View.OnClickListener {

  public final SearchPanel panel;

  @Override
  public final void onClick(View view) {
    Intent speechIntent;
    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
    speechIntent = intent;
    speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
    try {
      LResultActivity.start(panel.activity, speechIntent, new LResultActivity.ResultCallback() {

        @Override
        public final void onResult(Intent intent, int i) {
          ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
          if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
            // Setting the text runs the panel's text watcher, so the recognized phrase is searched
            // at once.
            panel.searchInput.setText(stringArrayListExtra.get(0));
            panel.searchInput.setSelection(panel.searchInput.getText().length());
          }
        }

        @Override
        public final void onFailed() {}
      });
    } catch (Exception e) {
      ToastUtils.show(panel.activity, "未找到语音输入引擎", Toast.LENGTH_SHORT);
    }
  }

  public VoiceClickListener(SearchPanel searchPanel) {
    panel = searchPanel;
  }
}
