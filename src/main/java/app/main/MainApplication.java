/*
 * The Application subclass. In onCreate it stores itself in the static instance, then finds the
 * current process's name by matching its pid against the running app processes.
 * onMainProcessCreate, an empty hook for subclasses, runs only when that name equals the package
 * name.
 */
package app.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import app.util.StringUtils;

public class MainApplication extends Application {
    /**
     * Stays null until onCreate has run.
     */
    public static MainApplication instance;

    public MainApplication() {
        String rootName = !StringUtils.isEmpty("APPNAME") ? "APPNAME".replaceFirst("A", "A".toUpperCase()) : "APPNAME";
        new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(rootName);
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        int pid = android.os.Process.myPid();
        // If no running process matches the pid, the name stays empty and the hook is skipped.
        String processName = "";
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        // Only run the main-process setup in the process named after the package
        if (processName.equals(getPackageName())) {
            onMainProcessCreate();
        }
    }
    public void onMainProcessCreate() {}
}
