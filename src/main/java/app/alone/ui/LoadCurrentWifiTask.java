/*
 * Fills the SSID and BSSID labels of MockWifiFragment with the current wifi. The background step
 * only asks whether MockService is running. onPostExecute then runs on the main thread and reads
 * the network either from the service's wifi manager over IPC or from stored settings. When
 * neither source yields a network, it shows placeholder text.
 */
package app.alone.ui;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import app.ralrerel.MockSettings;
import app.info.WifiNetwork;
import app.ipc.IMockWifiManager;
import app.mockservice.MockService;

public final class LoadCurrentWifiTask extends AsyncTask<String, Integer, Boolean> {
   public final MockWifiFragment fragment;

   public LoadCurrentWifiTask(final MockWifiFragment page) {
      this.fragment = page;
   }

   @Override
   protected Boolean doInBackground(final String... params) {
      return MockService.Holder.INSTANCE.isRunning();
   }

   @Override
   protected void onPostExecute(final Boolean mockerSetted) {
      super.onPostExecute(mockerSetted);

      // While the service runs the mocked wifi is shown, else the saved one
      WifiNetwork wifi;
      if (mockerSetted) {
         final MockService service = MockService.Holder.INSTANCE;
         final IMockWifiManager manager = service.getWifiManager();
         wifi = null;
         WifiNetwork info;
         if (null != manager) {
            try {
               info = service.wifiManager.getWifiInfo();
            } catch (RemoteException e) {
               e.printStackTrace();
               info = null;
            }
         } else {
            info = null;
         }
         if (info != null) {
            // A fresh WifiNetwork is built from the IPC result's fields.
            wifi = new WifiNetwork(info.name, info.getSsid(), info.getBssid(), info.getRssi(), info.getLinkSpeed(), info.getFrequency(), info.getCapabilities());
         }
      } else {
         wifi = MockSettings.wifiSettings.getCurrentWifi();
      }

      if (null != wifi) {
         // A network with an empty name is labelled by its SSID; WifiHistoryAdapter uses the same
         // rule for its rows.
         this.fragment.ssidText.setText(TextUtils.isEmpty(wifi.name) ? wifi.getSsid() : wifi.getName());
         this.fragment.bssidText.setText(wifi.getBssid());
      } else {
         this.fragment.ssidText.setText("NONE • NONE");
         this.fragment.bssidText.setText("NONE");
      }
   }
}
