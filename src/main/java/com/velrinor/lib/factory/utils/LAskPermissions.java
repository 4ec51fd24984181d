/*
 * Asks the user for runtime permissions through a short-lived activity and reports the outcome
 * through a two-method callback. requestIfNeeded answers at once when nothing is missing.
 * Otherwise it stores the callback and permission list in static fields and starts this activity.
 * The activity's onCreate hands that list to requestMissing, and the permission result then picks
 * onGranted or onDenied. The static fields must be set before the activity starts, because the new
 * instance reads them in onCreate.
 */
package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LAskPermissions extends Activity {

    /**
     * Holds the full requested array, not only the missing entries, because requestMissing filters
     * it again against this activity.
     */
    public static String[] pendingPermissions;
    public static PermissionCallback callback;

    public static void requestIfNeeded(Context activity, String[] permissions,
                                        PermissionCallback cb) {
        // Before API 23 permissions are granted at install time, so the callback fires immediately
        // without any check.
        if (Build.VERSION.SDK_INT < 23) {
            if (cb != null) {
                Arrays.asList(permissions);
                cb.onGranted();
            }
            return;
        }
        // Collects only the permissions not yet granted, so the activity is started only when at
        // least one is missing.
        ArrayList<String> list = new ArrayList<>();
        for (String s: permissions) {
            int f = ContextCompat.checkSelfPermission(activity, s);
            if (f != PackageManager.PERMISSION_GRANTED) {
                list.add(s);
            }
        }
        if (list.isEmpty()) {
            if (cb != null) {
                cb.onGranted();
            }
            return;
        }

        callback = cb;
        pendingPermissions = permissions;
        Intent intent = new Intent(activity, LAskPermissions.class);
        // NEW_TASK lets a non-activity context, such as an application context, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception here is only logged, including the NullPointerException that
            // requestMissing throws for a null array.
            requestMissing(pendingPermissions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
        if (requestCode == 100) {
            List<String> grants = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grants.add(permissions[index]);
                } else {
                    denied.add(permissions[index]);
                }
            }
            // Every entry must be granted and the result must be non-empty, so an empty
            // grantResults array goes to onDenied. Example: results {GRANTED, DENIED} record one
            // denial, so onDenied runs.
            if (denied.isEmpty() && grantResults.length > 0) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
    }

    /**
     * Checks each permission against this activity and requests only the missing ones, using
     * request code 100, which onRequestPermissionsResult matches. If none are missing it finishes
     * and reports onGranted at once.
     */
    public final void requestMissing(String... permissions) {
        if (permissions == null) throw new NullPointerException("permission == null");

        ArrayList<String> list = new ArrayList<>();
        for (String s: permissions) {
            int f = ContextCompat.checkSelfPermission(this, s);
            if (f != PackageManager.PERMISSION_GRANTED) {
                list.add(s);
            }
        }
        if (list.isEmpty()) {
            finish();
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        ActivityCompat.requestPermissions(this, list.toArray(new String[0]), 100);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
