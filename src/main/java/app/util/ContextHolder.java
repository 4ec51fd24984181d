package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Identity of this device as sent with each API request. */
public final class ContextHolder {

    private ContextHolder() {}

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
