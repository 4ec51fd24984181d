/*
 * Lists Wi-Fi networks for the user to pick, combining entries in savedWifis with live scan
 * results. onCreate shows a hint snackbar and wires the done, refresh and add buttons to
 * WifiPageClickListener with codes 0, 1 and 2. It then sets up the recycler list and adapter,
 * starts a WifiConfigLoader task, turns Wi-Fi on if it is off and starts the first scan. startScan
 * spins the refresh button, opens location settings when location is off, attaches a callback to
 * the WifiConnecter and triggers a scan. Each result batch replaces scanResults and calls
 * refreshList, which puts saved networks first and appends the unmatched scan results. onStart
 * asks for fine location permission, and onPause resets the connecter.
 */
package com.velrinor.fakelocation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LRecyclerView;

import base.BaseActivity;
import androidx.core.app.ActivityCompat;
import app.location.ProSnackbar;
import helper.WifiConnecter;
import app.info.WifiNetwork;
import app.map.listener.EmptyClickListener;
import app.map.listener.WifiConfigLoader;
import app.map.listener.WifiListAdapter;
import app.map.listener.WifiPageClickListener;
import app.map.listener.WifiSelectionHandler;
import app.mocklocation2.MockLocationManager;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SelectWifiActivity extends BaseActivity {
    public static final int initialIndex = 0;
    public static final int REQUEST_CODE = 2;
    /**
     * Created in onCreate; refreshList throws through its null check if it runs before that.
     */
    public WifiListAdapter wifiListAdapter;
    /**
     * From the "defaultWifi" extra; null when the caller passes none.
     */
    public WifiNetwork defaultWifi;
    /**
     * Cache used by findViewCached; holds only views that were found.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();
    public WifiConnecter wifiConnecter;
    /**
     * Latest scan batch, replaced as a whole by the scan callback while it holds the lock on this
     * list.
     */
    public final ArrayList<WifiConnecter.WifiDevice> scanResults = new ArrayList<>();
    /**
     * Networks placed at the top of the list by refreshList, which locks this list while copying
     * signal levels onto its entries.
     */
    public final ArrayList<WifiConnecter.WifiDevice> savedWifis = new ArrayList<>();
    public WifiConnecter.WifiDevice selectedWifi;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_wifi);

        defaultWifi = getIntent().getParcelableExtra("defaultWifi");

        final Snackbar snackbar;
        // While mocking is active the hint stays until dismissed with OK. Otherwise it shows for
        // a long time.
        if (MockLocationManager.InstanceHolder.instance.isMocking()) {
            snackbar = ProSnackbar.createSnackbar((FloatingActionButton) this.findViewCached(R.id.a_select_wifi_btn_done), getString(R.string.a_select_wifi_hint_please_stop_mock_location), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new EmptyClickListener());
        } else {
            snackbar = ProSnackbar.createSnackbar((FloatingActionButton) this.findViewCached(R.id.a_select_wifi_btn_done), getString(R.string.a_select_wifi_hint_please_select_wifi), Snackbar.LENGTH_LONG);
        }
        snackbar.show();

        // One listener class serves all three buttons, told apart by the code: 0 for done, 1 for
        // refresh and 2 for add.
        this.findViewCached(R.id.a_select_wifi_btn_done).setOnClickListener(new WifiPageClickListener(this, 0));
        this.findViewCached(R.id.a_select_wifi_btn_refresh).setOnClickListener(new WifiPageClickListener(this, 1));
        this.findViewCached(R.id.a_select_wifi_btn_add).setOnClickListener(new WifiPageClickListener(this, 2));

        wifiListAdapter = new WifiListAdapter(this, appContext);
        // Taps on list rows go to a WifiSelectionHandler that holds this activity.
        wifiListAdapter.clickListener = new WifiSelectionHandler(this);

        ((LRecyclerView) this.findViewCached(R.id.a_select_wifi_lrv_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ((LRecyclerView) this.findViewCached(R.id.a_select_wifi_lrv_list)).setAdapter(wifiListAdapter);
        ((LRecyclerView) this.findViewCached(R.id.a_select_wifi_lrv_list)).addItemDecoration(new LRecyclerView.DividerDecoration(getResources().getColor(R.color.font_color_hint), appContext));

        // Starts the WifiConfigLoader task with an empty argument array, before the connecter and
        // the first scan are set up.
        new WifiConfigLoader(this).execute(new String[0]);
        wifiConnecter = new WifiConnecter(appContext);
        WifiManager manager = wifiConnecter.wifiManager;
        // Wi-Fi is switched on first if it is off; the scan is started right after in either case.
        if (!manager.isWifiEnabled()) manager.setWifiEnabled(true);
        // true selects the 4000 ms interval and sends the first handler message at once.
        this.startScan(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Asked again on every start while fine location is not granted; 1000 is the request code.
        if (ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1000);
            // The toast is shown together with every permission request.
            ToastUtils.show(appContext, getString(R.string.a_baidu_select_location_hint_permission), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        final WifiConnecter wifiConnecter = this.wifiConnecter;
        if (wifiConnecter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiConnecter");
            throw null;
        }
        // Within this class startScan is called only from onCreate, so coming back after a pause
        // does not start a new scan here.
        wifiConnecter.reset();
    }

    /**
     * Two devices match only when both ssid and bssid are equal; areEqual treats two nulls as
     * equal.
     */
    public static boolean isSameDevice(WifiConnecter.WifiDevice wifiDevice, WifiConnecter.WifiDevice scanResult) {
        Intrinsics.checkNotNullParameter(wifiDevice, "wifiDevice");
        return Intrinsics.areEqual(wifiDevice.ssid, scanResult.ssid) && Intrinsics.areEqual(wifiDevice.bssid, scanResult.bssid);
    }

    /**
     * Looks the id up in viewCache and falls back to findViewById, storing only non-null results;
     * a missing id returns null and is searched again next time.
     */
    public final View findViewCached(int id) {
        LinkedHashMap map = viewCache;
        View view = (View) map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    /**
     * Starts a Wi-Fi scan. It spins the refresh button four full turns, from 0 to 1440 degrees at
     * steady speed, over the scan interval. The interval is 4000 ms when clearDevices is true and
     * 2000 ms otherwise. clearDevices also decides whether the first handler message is sent at
     * once or after that interval; it does not empty any list here.
     */
    public final void startScan(boolean clearDevices) {
        ((FloatingActionButton)this.findViewCached(R.id.a_select_wifi_btn_refresh)).setRotation(0.0f);
        ((FloatingActionButton)this.findViewCached(R.id.a_select_wifi_btn_refresh))
                .animate()
                .rotation(1440.0f)
                .setDuration(clearDevices ? 4000L : 2000L)
                .setInterpolator(new LinearInterpolator())
                .start();
        final WifiConnecter wifiConnecter = this.wifiConnecter;
        if (wifiConnecter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiConnecter");
            throw null;
        }
        // Same value as the animation duration, so the spin lasts exactly one interval.
        final long interval = clearDevices ? 4000L : 2000L;
        final WifiConnecter.ScanCallback callback = new WifiConnecter.ScanCallback() {
            @Override
            public final void onScanResults(ArrayList wifiDevices) {
                // When an earlier batch is already held, the connecter is reset before the new
                // batch replaces it.
                if (!SelectWifiActivity.this.scanResults.isEmpty()) {
                    final WifiConnecter connecter = SelectWifiActivity.this.wifiConnecter;
                    if (connecter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("wifiConnecter");
                        throw null;
                    }
                    connecter.reset();
                }
                SelectWifiActivity activity = SelectWifiActivity.this;
                // The clear and refill happen under this list's lock; a null batch leaves the list
                // empty.
                synchronized (activity.scanResults) {
                    activity.scanResults.clear();
                    if (wifiDevices != null) {
                        activity.scanResults.addAll(wifiDevices);
                    }
                }
                // refreshList runs after the lock is released and reads scanResults without it.
                refreshList(SelectWifiActivity.this);
            }

            @Override
            public final void onScanError() {
            }

            @Override
            public final void onScanFinish() {
            }

            @Override
            public final void onScanStart() {
            }
        };
        Context context = wifiConnecter.context;
        // From API 23 scan results need location services to be on
        if (Build.VERSION.SDK_INT >= 23) {
            boolean locationEnabled;
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                // Location counts as on if either the gps or the network provider is enabled; any
                // exception counts as off.
                locationEnabled = locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network");
            } catch (Exception e) {
                e.printStackTrace();
                locationEnabled = false;
            }
            if (!locationEnabled) {
                // When location is off, the location settings screen is opened and a long toast
                // shown, but the scan below is still started.
                try {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    // Required when starting an activity from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context,
                            "\u8bf7\u5f00\u542f[\u4f4d\u7f6e\u4fe1\u606f], \u4ee5\u83b7\u53d6WIFI\u5217\u8868", Toast.LENGTH_LONG)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        wifiConnecter.scanInterval = interval;
        // The callback field is null while reset runs and is set only afterwards, so nothing reset
        // does reaches a callback through this field.
        wifiConnecter.callback = null;
        wifiConnecter.reset();
        wifiConnecter.callback = callback;
        try {
            // A failed registration is printed and ignored, and the scan still goes ahead.
            context.registerReceiver(wifiConnecter.receiver, wifiConnecter.intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set and onScanStart fired before the platform scan is requested.
        wifiConnecter.scanning = true;
        try {
            WifiConnecter.ScanCallback currentCallback = wifiConnecter.callback;
            if (currentCallback != null) {
                currentCallback.onScanStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wifiConnecter.wifiManager.startScan();
        Handler handler = wifiConnecter.handler;
        // With clearDevices the handler gets message 0 at once; otherwise it arrives after the
        // interval, for example 2000 ms.
        if (clearDevices) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessageDelayed(0, interval);
        }
    }

    /**
     * Builds the adapter's list. With no saved networks it is just the scan results in order.
     * Otherwise each scan result whose bssid matches a saved entry copies its level onto that
     * entry and is left out, while unmatched results keep their order, and all saved entries are
     * inserted at the front. Saved [A, B] and scans [B', C] give [A, B with the level of B', C].
     */
    public static final void refreshList(SelectWifiActivity activity) {
        ArrayList<WifiConnecter.WifiDevice> devices=new ArrayList<>();
        if (activity.savedWifis.isEmpty()) {
            devices.addAll(activity.scanResults);
        } else {
            for (WifiConnecter.WifiDevice scanResult : activity.scanResults) {
                boolean foundMatch = false;
                synchronized (activity.savedWifis) {
                    // Every saved entry with an equal bssid gets the level, so duplicates in
                    // savedWifis are all updated; two null bssids also count as a match.
                    for (WifiConnecter.WifiDevice savedWifi : activity.savedWifis) {
                        if (Intrinsics.areEqual(scanResult.bssid, savedWifi.bssid)) {
                            savedWifi.level = scanResult.level;
                            foundMatch = true;
                        }
                    }
                }
                if (!foundMatch) {
                    devices.add(scanResult);
                }
            }
            devices.addAll(0, activity.savedWifis);
        }
        final WifiListAdapter adapter = activity.wifiListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiListAdapter");
            throw null;
        }
        // The adapter is emptied and then refilled with the merged list.
        adapter.clearItems();
        final WifiListAdapter adapter2 = activity.wifiListAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiListAdapter");
            throw null;
        }
        adapter2.addItems(devices);
    }
}
