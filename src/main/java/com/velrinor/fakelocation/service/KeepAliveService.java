/*
 * NotificationListenerService whose instance callbacks only call the base class; its static
 * helpers send the user to system settings so the app can keep running.
 * requestKeepAlivePermissions first asks for an exemption from battery optimization when the app
 * lacks one, trying three settings screens in turn until one opens. Then, if the app's package is
 * not among the enabled notification listeners, it opens the listener settings and shows a hint
 * toast. The two steps do not depend on each other, so one call may launch both screens.
 */
package com.velrinor.fakelocation.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

import java.util.Set;

public class KeepAliveService extends NotificationListenerService {

    public final static int defaultFlag = 0;

    /**
     * The check is by package name, so any enabled listener in this package makes it true, not
     * only this class.
     */
    public static boolean isNotificationListenerEnabled(FragmentActivity activity) {
        Set<String> packageNames = parseEnabledNotificationPackageNames(activity);
        if (packageNames.contains(activity.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    // The enabled notification listeners' packages, cached by the library until the setting changes
    private static Set<String> parseEnabledNotificationPackageNames(FragmentActivity activity) {
        return NotificationManagerCompat.getEnabledListenerPackages(activity);
    }

    /**
     * Starts activities from the given activity. Every failure is printed and swallowed, so the
     * method never throws to its caller.
     */
    public static void requestKeepAlivePermissions(FragmentActivity fragmentActivity) {
        // Below API 23 there is no battery optimization, so the flag stays true and the whole
        // exemption step is skipped.
        boolean isIgnore = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) fragmentActivity.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(fragmentActivity.getPackageName())) {
                isIgnore = true;
            } else {
                isIgnore = false;
            }
        }
        if (!isIgnore) {
            try {
                Intent intent = new Intent();
                // Opens the system request dialog for this one package, named by the "package:"
                // URI; if no activity handles it, the catch moves on to the next screen.
                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + fragmentActivity.getPackageName()));
                fragmentActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent();
                    // First fallback: the general list of optimization settings, where the user
                    // has to find the app by hand.
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    fragmentActivity.startActivity(intent);
                } catch (Exception mE) {
                    mE.printStackTrace();
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Last fallback: names a settings activity component directly. It exists
                        // only on some builds, so a failure here is printed and then ignored.
                        ComponentName cn = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
                        intent.setComponent(cn);
                        fragmentActivity.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        if (!isNotificationListenerEnabled(fragmentActivity)) {
            try {
                Intent intent;
                // The constant was added in API 22 and equals the literal used in the else branch,
                // so both branches open the same screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                } else {
                    intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                }
                fragmentActivity.startActivity(intent);
                // The hint appears right after the settings screen is launched, with the app name
                // filled into the hint string.
                ToastUtils.show(fragmentActivity, fragmentActivity.getString(R.string.keeplive_open_hint, fragmentActivity.getResources().getString(R.string.app_name)), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
                // If no listener settings screen could be opened, a failure hint is shown instead.
                ToastUtils.show(fragmentActivity, fragmentActivity.getString(R.string.keeplive_open_failed_hint), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
    }
}
