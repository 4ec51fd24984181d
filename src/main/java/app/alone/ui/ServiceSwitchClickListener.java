/*
 * Toggles MockService from the switch button. A running service is stopped, a snackbar confirms it
 * and the label is updated. Otherwise a start is attempted on a new thread through
 * MockServiceStarter, using the stored current wifi.
 */
package app.alone.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.MockSettings;
import app.location.ProSnackbar;
import app.mockservice.MockService;

import dev.velrinor.fakelocation.R;

public final class ServiceSwitchClickListener implements View.OnClickListener {
   public final MockWifiFragment fragment;

   public ServiceSwitchClickListener(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(final View view) {
      final MockService service = MockService.Holder.INSTANCE;
      if (service.isRunning()) {
         service.stop();
         ProSnackbar.createSnackbar(fragment.switchButton, fragment.context.getString(R.string.f_fakewifi_hint_service_stoped), Snackbar.LENGTH_SHORT).show();
         // The label comes from isRunning read again after stop, not from an assumed state.
         fragment.statusText.setText(fragment.getString(service.isRunning() ? R.string.f_fakeloc_btn_service_switch_stop : R.string.f_fakeloc_btn_service_switch_start));
      } else {
         final View button = fragment.switchButton;
         // The button stays disabled during a start, which also makes onResume skip its check;
         // here it is re-enabled only when there is no wifi to start with.
         button.setEnabled(false);
         if (MockSettings.wifiSettings.getCurrentWifi() == null) {
            fragment.switchButton.setEnabled(true);
            ProSnackbar.createSnackbar(button, fragment.getString(R.string.f_fakewifi_hint_please_select_wifi), Snackbar.LENGTH_LONG).show();
         } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            new Thread(new MockServiceStarter(fragment, fragment.switchButton, MockSettings.wifiSettings.getCurrentWifi())).start();
         }
      }
   }
}
