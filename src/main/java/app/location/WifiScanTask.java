/*
 * Collects nearby Wi-Fi networks for the location capture dialog. run repeats a cycle of starting
 * a scan, reading the connection and sleeping 4 s until 8 s have passed, then builds a list with
 * the connected network first, followed by each scan result from the last pass. The list reaches
 * the dialog only while the dialog is showing. A non-empty list is stored in nearbyWifis and
 * WifiDoneTask is posted; an empty list shows a toast and posts WifiFailedTask.
 */
package app.location;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.widget.Toast;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;

import app.toast.ToastUtils;
import app.dialog.LocationCaptureDialog;
import app.dialog.WifiCallback;
import app.dialog.WifiDoneTask;
import app.dialog.WifiFailedTask;
import app.info.WifiNetwork;

/**
 * Blocks its thread for at least one 4 s sleep per pass, so it has to run off the main thread.
 * Results go back to the main thread through the dialog's Wi-Fi state view.
 */
public final class WifiScanTask implements Runnable {

  public final SystemServices service;

  public final long timeoutMillis;

  public final SystemServices.ScanCallback callback;

  @Override
  public final void run() {
    long start = System.currentTimeMillis();
    List<ScanResult> scanResults;
    WifiInfo connectionWifi;

    // Keep scanning until the timeout has passed; the last results are used
    while (true) {
      service.wifiManager.startScan();
      // Only the connection info and scan results from the final pass are kept.
      connectionWifi = service.wifiManager.getConnectionInfo();
      try {
        Thread.sleep(4000);
      } catch (InterruptedException e) {
        // An interrupt is logged and the loop continues, so interrupting the thread does not end
        // the task early.
        e.printStackTrace();
      }
      scanResults = service.wifiManager.getScanResults();

      // With an 8000 ms timeout and a 4000 ms sleep, the check fails after the first pass (about 4
      // s) and passes after the second (about 8 s), so two scans normally run.
      if (System.currentTimeMillis() - start >= timeoutMillis) {
        break;
      }
    }

    final ArrayList<WifiNetwork> nearby = new ArrayList<>();

    if (connectionWifi != null) {
      // The SSID's quotes are stripped, so "\"Home\"" becomes Home. The capability string is fixed
      // rather than read from the connection, and the same access point can appear again among the
      // scan results.
      nearby.add(new WifiNetwork(null,
        connectionWifi.getSSID() == null ? null : connectionWifi.getSSID().replaceAll("\"", ""),
        connectionWifi.getBSSID(), connectionWifi.getRssi(),
        connectionWifi.getLinkSpeed(), connectionWifi.getFrequency(),
        "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP][ESS][WPS]"));
    }
    if (scanResults != null && !scanResults.isEmpty()) {
      for (ScanResult scanResult : scanResults) {
        // channelWidth exists only from API 23 (M); older versions pass 1.
        nearby.add(new WifiNetwork(null, scanResult.SSID, scanResult.BSSID,
          scanResult.level, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
          scanResult.channelWidth : 1, scanResult.frequency, scanResult.capabilities));
      }
    }

    // The constructor accepts only a WifiCallback, so this cast holds.
    WifiCallback wifiCallback = (WifiCallback) callback;
    if (nearby.isEmpty()) {
      String message = service.context.getString(R.string.location_capture_hint_err_wifi_empty);
      LocationCaptureDialog captureDialog = wifiCallback.dialog;
      // If the dialog has closed, the results are dropped without any message.
      if (captureDialog.dialog.isShowing()) {
        ToastUtils.show(captureDialog.context, message, Toast.LENGTH_SHORT);
        captureDialog.wifiState.post(new WifiFailedTask(wifiCallback));
      }
    } else {
      LocationCaptureDialog captureDialog = wifiCallback.dialog;
      if (captureDialog.dialog.isShowing()) {
        captureDialog.nearbyWifis = nearby;
        // View.post runs WifiDoneTask on the main thread after nearbyWifis is set, so the task
        // reads the new list.
        captureDialog.wifiState.post(new WifiDoneTask(wifiCallback));
      }
    }
  }

  public WifiScanTask(SystemServices service, WifiCallback callback) {
    this.service = service;
    this.timeoutMillis = 8000L;
    this.callback = callback;
  }
}
