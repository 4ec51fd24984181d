/*
 * When the mock route service is running, checks that notification listener access is enabled and,
 * from Android M on, that the app is exempt from battery optimizations. If either check fails, it
 * shows a dialog whose positive button asks for those permissions. It builds a dialog, so it must
 * be run on the UI thread.
 */
package app.alone.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.service.KeepAliveService;

import app.mocklocation2.MockRouteClient;

import dev.velrinor.fakelocation.R;

public final class KeepAlivePrompt implements Runnable {
    public final RouteFragment fragment;

    public KeepAlivePrompt(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (MockRouteClient.INSTANCE.isServiceRunning()) {
            final RouteFragment routeFragment = fragment;
            // Below API 23 the battery check is skipped and counts as passed, so only notification
            // listener access decides the result.
            final boolean check = KeepAliveService.isNotificationListenerEnabled(routeFragment.context)
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ((PowerManager) routeFragment.context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(routeFragment.context.getPackageName()) : true);
            if (!check) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setMessage(fragment.getString(R.string.keepalive_hint));
                builder.setPositiveButton(fragment.getString(R.string.keepalive_btn_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeepAliveService.requestKeepAlivePermissions(fragment.context);
                    }
                });
                // A null listener lets the cancel button just close the dialog.
                builder.setNegativeButton(routeFragment.getString(R.string.keepalive_btn_cancel), null);
                builder.show();
            }
        }
    }
}
