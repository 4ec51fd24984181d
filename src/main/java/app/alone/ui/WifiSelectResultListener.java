package app.alone.ui;

import android.content.Intent;

import com.velrinor.lib.factory.utils.LResultActivity;

import app.info.WifiNetwork;

/** Takes the network answered by the Wi-Fi picker ("selectedWifi") as the page's current one. */
public final class WifiSelectResultListener implements LResultActivity.ResultCallback {
   public final MockWifiFragment fragment;

   public WifiSelectResultListener(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(final Intent data, final int resultCode) {
      final WifiNetwork wifi = data == null ? null : (WifiNetwork) data.getParcelableExtra("selectedWifi");
      if (wifi != null) {
         MockWifiFragment.applyWifi(fragment, wifi);
      }
   }

   @Override
   public void onFailed() {
   }
}
