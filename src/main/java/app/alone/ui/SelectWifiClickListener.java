/*
 * On a tap of the target wifi row, opens SelectWifiActivity with the stored current wifi as its
 * default and routes the result to WifiSelectResultListener.
 */
package app.alone.ui;

import android.content.Intent;
import android.view.View;

import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import app.ralrerel.MockSettings;
import app.info.WifiNetwork;

public final class SelectWifiClickListener implements View.OnClickListener {

   public final MockWifiFragment fragment;

   public SelectWifiClickListener(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(final View view) {
      final WifiNetwork defaultWifi = MockSettings.wifiSettings.getCurrentWifi();
      final Intent intent = new Intent(this.fragment.context, (Class<?>) SelectWifiActivity.class);
      // The default may be null when no current wifi is stored; performStep always passes null.
      intent.putExtra("defaultWifi", defaultWifi);
      LResultActivity.start(this.fragment.context, intent, new WifiSelectResultListener(this.fragment));
   }

}
