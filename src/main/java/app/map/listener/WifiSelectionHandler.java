package app.map.listener;

import android.view.View;

import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;

import app.common.adapter.HeaderFooterAdapter;
import app.info.WifiNetwork;
import helper.WifiConnecter;

/** A tap on a row makes its network the chosen one (the checked row). */
public final class WifiSelectionHandler implements HeaderFooterAdapter.OnItemClickListener {
    public final SelectWifiActivity activity;

    public WifiSelectionHandler(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        WifiConnecter.WifiDevice device = activity.wifiListAdapter.getItemAt(position);
        if (device == null) return;
        activity.defaultWifi = new WifiNetwork(null, device.ssid, device.bssid, device.level, 0, 0, device.capabilities);
        activity.wifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }
}
