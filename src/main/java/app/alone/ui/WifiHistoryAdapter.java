/*
 * Adapter for the wifi history list that binds each WifiNetwork item into an item_wifi_history
 * row.
 */
package app.alone.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.common.adapter.HeaderFooterAdapter;
import app.info.WifiNetwork;

import dev.velrinor.fakelocation.R;

public final class WifiHistoryAdapter extends HeaderFooterAdapter {

   public WifiHistoryAdapter(final FragmentActivity context) {
      super(context);
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.item_wifi_history;
   }

   @Override
   public void bindItem(final HeaderFooterAdapter.ItemViewHolder holder, final int position, final Object item) {
      final WifiNetwork wifi = (WifiNetwork) item;
      // Each row shows the name, or the SSID when the name is empty, plus the BSSID.
      holder.setText(R.id.i_wifi_history_tv_name, TextUtils.isEmpty(wifi.name) ? wifi.getSsid() : wifi.getName());
      holder.setText(R.id.i_wifi_history_tv_bssid, wifi.getBssid());
   }
}
