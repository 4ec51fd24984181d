package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import app.common.view.Sentinel;
import app.main.MainApplication;
import okhttp3.OkHttpClient;

/**
 * The app's shared helpers: collections, input checks, the pages opened by category, the top
 * activity, and the state that the ad and notice widgets share (web launcher, flavor, HTTP client).
 */
public final class CollectionUtils {
    /** Opens http links of ads in the in-app browser; set at app start. */
    public static Sentinel webLauncher;
    /** The distribution channel sent with ad and notice requests; set at app start. */
    public static String flavor;
    /** One HTTP client shared by the ad and notice requests, created on first use. */
    public static OkHttpClient httpClient;
    /** Passwords of the client and trust key stores that network.BaseApi loads from assets. */
    public static char[] keyPassword = "fakelocation".toCharArray();
    public static char[] trustPassword = "fakelocation".toCharArray();

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static <T> ArrayList<T> toArrayList(Collection<T> c) {
        return c == null ? new ArrayList<>() : new ArrayList<>(c);
    }

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Verification codes are 4 to 8 digits. */
    public static boolean isValidVerCode(String code) {
        return code != null && code.matches("\\d{4,8}");
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void logError(String message) {
        Log.e("FakeLocation", "" + message);
    }

    public static boolean writeToFile(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A build that may not offer the Alipay QR code; the code tells no such build, so none is. */
    public static boolean isLimited() {
        return false;
    }

    /** The intent of one of the app's own pages: "home", "login" or "renewal". */
    public static Intent getIntent(String page) {
        Intent intent = new Intent("dev.velrinor.fakelocation.module.action.LAUNCHER");
        intent.addCategory(page);
        intent.setPackage(MainApplication.instance.getPackageName());
        return intent;
    }

    public static void startPage(Context context, String page) {
        if (context == null) context = getTopContext();
        Intent intent = getIntent(page);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The binder of a system service, looked up through the hidden ServiceManager. */
    public static IBinder getServiceBinder(ClassLoader loader, String name) {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager", true, loader)
                    .getMethod("getService", String.class).invoke(null, name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    /** The resumed activity, else the application. */
    public static Context getTopContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : MainApplication.instance;
    }

    /** Keeps track of the activity in front; called once at app start. */
    public static void trackActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) topActivity = new WeakReference<>(null);
            }
        });
    }
}
