package app.map.listener;

import android.os.AsyncTask;

import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;

import java.util.ArrayList;

import app.info.WifiNetwork;
import app.ralrerel.MockSettings;
import helper.WifiConnecter;

/** Loads the saved networks (the Wi-Fi history) into the picker's list, first in it and "not nearby" until a scan sees them. */
public final class WifiConfigLoader extends AsyncTask<String, Void, ArrayList<WifiConnecter.WifiDevice>> {
    public final SelectWifiActivity activity;

    public WifiConfigLoader(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<WifiConnecter.WifiDevice> doInBackground(String... params) {
        ArrayList<WifiConnecter.WifiDevice> saved = new ArrayList<>();
        for (WifiNetwork wifi : MockSettings.wifiSettings.getHistoryWifis()) {
            WifiConnecter.WifiDevice device = new WifiConnecter.WifiDevice(wifi.getSsid(), wifi.getBssid(), -100, wifi.getCapabilities());
            device.isSaved = true;
            saved.add(device);
        }
        return saved;
    }

    @Override
    protected void onPostExecute(ArrayList<WifiConnecter.WifiDevice> saved) {
        synchronized (activity.savedWifis) {
            activity.savedWifis.clear();
            activity.savedWifis.addAll(saved);
        }
        SelectWifiActivity.refreshList(activity);
    }
}
