package app.map.listener;

import android.view.View;

import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;

import helper.WifiConnecter;

/** The row's detail button: opens the row's details, or closes them when they are open. */
public final class WifiItemClickListener implements View.OnClickListener {
    public final SelectWifiActivity activity;
    public final WifiConnecter.WifiDevice item;
    public final WifiListAdapter adapter;

    public WifiItemClickListener(SelectWifiActivity activity, WifiConnecter.WifiDevice item, WifiListAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        WifiConnecter.WifiDevice open = activity.selectedWifi;
        activity.selectedWifi = open != null && SelectWifiActivity.isSameDevice(item, open) ? null : item;
        adapter.notifyDataSetChanged();
    }
}
