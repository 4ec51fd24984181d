package app.alone.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.info.WifiNetwork;
import app.location.ProSnackbar;
import app.mockservice.MockService;
import app.ralrerel.LicenseChecker;
import dev.velrinor.fakelocation.R;

/** Starts the Wi-Fi mock on the network (off the main thread), then shows the outcome: Pro needed, root needed, or running. */
public final class MockServiceStarter implements Runnable {
   public final MockWifiFragment fragment;
   public final View button;
   public final WifiNetwork wifi;

   public MockServiceStarter(final MockWifiFragment fragment, final View button, final WifiNetwork wifi) {
      this.fragment = fragment;
      this.button = button;
      this.wifi = wifi;
   }

   @Override
   public void run() {
      final boolean licensed = LicenseChecker.isLicensed();
      final boolean running = licensed && MockService.Holder.INSTANCE.start(wifi);
      button.post(new Runnable() {
         @Override
         public void run() {
            button.setEnabled(true);
            fragment.progressBar.setVisibility(View.GONE);
            if (!fragment.isAdded()) return;
            fragment.statusText.setText(fragment.getString(running ? R.string.f_fakeloc_btn_service_switch_stop : R.string.f_fakeloc_btn_service_switch_start));
            if (!licensed) {
               ProSnackbar.showProStatus(fragment.getView());
            } else if (running) {
               new LoadCurrentWifiTask(fragment).execute(new String[0]);
               ProSnackbar.createSnackbar(button, fragment.getString(R.string.f_fakewifi_service_status_runing), Snackbar.LENGTH_SHORT).show();
            } else {
               ProSnackbar.createSnackbar(button, fragment.getString(R.string.f_fakewifi_warn_need_root), Snackbar.LENGTH_LONG).show();
            }
         }
      });
   }
}
