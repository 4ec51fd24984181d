package app.map.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;

import app.dialog.WifiDialog;
import app.info.WifiNetwork;
import app.location.ProSnackbar;
import dev.velrinor.fakelocation.R;

/** The Wi-Fi picker's buttons: 0 done (answers the chosen network), 1 scan again, 2 type a network in. */
public final class WifiPageClickListener implements View.OnClickListener {
    public final SelectWifiActivity activity;
    public final int action;

    public WifiPageClickListener(SelectWifiActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            if (activity.defaultWifi == null) {
                ProSnackbar.createSnackbar(v, activity.getString(R.string.a_select_wifi_hint_please_select_wifi), Snackbar.LENGTH_LONG).show();
            } else {
                answer(activity, activity.defaultWifi);
            }
        } else if (action == 1) {
            activity.startScan(false);
        } else {
            WifiDialog.show(activity, null, new WifiDialog.Callback2() {
                @Override
                public void onWifiSelected(WifiNetwork wifi) {
                    answer(activity, wifi);
                }
            });
        }
    }

    /** Ends the picker with the network as its answer ("selectedWifi"). */
    public static void answer(SelectWifiActivity activity, WifiNetwork wifi) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedWifi", wifi));
        activity.finish();
    }
}
