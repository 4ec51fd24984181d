/*
 * Builds and shows the add-or-edit Wi-Fi dialog. A passed network prefills the SSID and BSSID
 * fields and selects the edit title; null selects the add title. The BSSID field clears its error
 * as the user types. WifiSaveListener handles saving.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.info.WifiNetwork;
import dev.velrinor.fakelocation.R;

public final class WifiDialog {
    public interface Callback2 {
        void onWifiSelected(WifiNetwork wifi);
    }

    public static void show(FragmentActivity activity,
                            WifiNetwork wifi,
                            WifiDialog.Callback2 callback) {

        View view = View.inflate(activity, R.layout.dialog_add_wifi, null);
        EditText ssidText = (EditText) view.findViewById(R.id.d_add_wifi_et_ssid);
        EditText bssidText = (EditText) view.findViewById(R.id.d_add_wifi_et_bssid);
        TextInputLayout bssidLayout = (TextInputLayout) view.findViewById(R.id.d_add_wifi_til_bssid);
        bssidText.addTextChangedListener(new ClearErrorWatcher(bssidLayout));

        if (wifi != null) {
            ssidText.setText(wifi.getSsid());
            bssidText.setText(wifi.getBssid());
        }

        // Both buttons get a null listener here, so cancel simply closes the dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(wifi == null ? R.string.d_add_wifi_title_add : R.string.d_add_wifi_title_edit))
                .setView(view)
                .setNegativeButton(activity.getString(R.string.d_add_wifi_btn_cancel), null)
                .setPositiveButton(activity.getString(R.string.d_add_wifi_btn_done), null);

        // The positive button's listener is replaced after show, because the button exists only
        // then. This keeps the dialog open when the BSSID fails validation, whereas a builder
        // listener would dismiss it on every click.
        final AlertDialog dialog = b.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new WifiSaveListener(ssidText, bssidText, bssidLayout, activity, wifi, dialog, callback));
    }
}
