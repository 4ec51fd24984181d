package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Scans for Wi-Fi networks in rounds of scanInterval while scanning, and reports each round's networks to its callback. */
public final class WifiConnecter {
    public final Context context;
    public final WifiManager wifiManager;
    public final IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    public long scanInterval = 4000L;
    public boolean scanning;
    public ScanCallback callback;
    /** Message 0 is one round: report what the last scan found, scan again, and come back after scanInterval. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 || !scanning) return;
            report();
            if (scanning) {
                wifiManager.startScan();
                sendEmptyMessageDelayed(0, scanInterval);
            }
        }
    };
    /** Reports fresh results as soon as the system has them. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (scanning) report();
        }
    };

    public interface ScanCallback {
        void onScanResults(ArrayList wifiDevices);

        void onScanError();

        void onScanFinish();

        void onScanStart();
    }

    /** A network in the list: what a scan saw of it, and whether it is one of the saved ones. */
    public static class WifiDevice {
        public String ssid;
        public String bssid;
        public int level;
        /** 1 connecting, 2 connected, 3 failed. */
        public int state;
        public String capabilities;
        public String password;
        public boolean isSaved;

        public WifiDevice(String ssid, String bssid, int level, String capabilities) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.level = level;
            this.capabilities = capabilities;
        }
    }

    public WifiConnecter(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void report() {
        ArrayList<WifiDevice> devices = new ArrayList<>();
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    devices.add(new WifiDevice(result.SSID, result.BSSID, result.level, result.capabilities));
                }
            }
        } catch (SecurityException e) {
            if (callback != null) callback.onScanError();
            return;
        }
        if (callback != null) callback.onScanResults(devices);
    }

    /** Stops scanning: no more rounds, no more broadcasts. */
    public void reset() {
        scanning = false;
        handler.removeMessages(0);
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
            // not registered
        }
        if (callback != null) callback.onScanFinish();
    }
}
