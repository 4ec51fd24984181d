package app.alone.ui;

import android.os.AsyncTask;

import app.info.WifiNetwork;
import app.mockservice.MockService;
import dev.velrinor.fakelocation.R;

/** Hands a newly chosen network to a running Wi-Fi mock (none stops it), then shows the page's state. */
public final class ServiceStateTask2 extends AsyncTask<String, Integer, Boolean> {
   public final MockWifiFragment fragment;
   public final WifiNetwork wifi;

   public ServiceStateTask2(final MockWifiFragment fragment, final WifiNetwork wifi) {
      this.fragment = fragment;
      this.wifi = wifi;
   }

   @Override
   protected Boolean doInBackground(final String... params) {
      final MockService service = MockService.Holder.INSTANCE;
      if (service.isRunning()) {
         if (wifi == null) {
            service.stop();
         } else {
            service.start(wifi);
         }
      }
      return service.isRunning();
   }

   @Override
   protected void onPostExecute(final Boolean running) {
      if (!fragment.isAdded()) return;
      fragment.statusText.setText(fragment.getString(running ? R.string.f_fakeloc_btn_service_switch_stop : R.string.f_fakeloc_btn_service_switch_start));
      new LoadCurrentWifiTask(fragment).execute(new String[0]);
   }
}
