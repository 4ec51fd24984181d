package preload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.info.AppInfo;
import app.storage.MemoryCache;

/** Lists the installed user apps into MemoryCache ("AppList") at start, so the app lists open without a scan. */
public final class PreloadTask implements Runnable {
    public final Context context;

    public PreloadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<AppInfo> apps = new ArrayList<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // The lists show user apps unless their filter says otherwise.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                apps.add(new AppInfo("" + info.applicationInfo.loadLabel(context.getPackageManager()), info.packageName, null, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        apps.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        MemoryCache.put(apps, "AppList");
    }
}
