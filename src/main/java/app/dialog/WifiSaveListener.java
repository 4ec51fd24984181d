/*
 * Validates and saves the Wi-Fi dialog's input when the positive button is clicked. If the BSSID
 * is invalid, the error is set on its field and the dialog stays open. Otherwise the passed
 * network, or a new one when none was given, receives both values. The dialog then closes and the
 * callback, if any, gets the network.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.info.WifiNetwork;
import dev.velrinor.fakelocation.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WifiSaveListener implements View.OnClickListener {
    public final EditText ssidText;
    public final EditText bssidText;
    public final TextInputLayout bssidLayout;
    public final Context context;
    public final WifiNetwork wifi;
    public final AlertDialog dialog;
    public final WifiDialog.Callback2 callback;

    public WifiSaveListener(EditText ssidText, EditText bssidText, TextInputLayout bssidLayout, FragmentActivity activity, WifiNetwork wifi, AlertDialog dialog, WifiDialog.Callback2 callback) {
        this.ssidText = ssidText;
        this.bssidText = bssidText;
        this.bssidLayout = bssidLayout;
        this.context = activity;
        this.wifi = wifi;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String ssid = ssidText.getText().toString();
        String bssid = bssidText.getText().toString().trim().toLowerCase(); /// Trim space and toLowerCase.

        // find() searches anywhere in the string, so "xx 00:11:22:33:44:55" passes and is stored
        // whole. The SSID is kept exactly as typed, spaces included.
        Matcher matcher = Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}").matcher(bssid);
        if (!matcher.find()) {
            String s = context.getString(R.string.d_add_wifi_hint_err_bssid);
            bssidLayout.setError(s);
            return;
        }

        WifiNetwork w = wifi != null ? wifi : new WifiNetwork();
        w.setBssid(bssid);
        w.setSsid(ssid);
        dialog.dismiss();
        if (callback != null)
            callback.onWifiSelected(w);
    }
}
