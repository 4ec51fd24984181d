/*
 * Wraps PackageManager lookups for an app's label, version name and version code, and opens the
 * system settings page of a given package. Lookup failures yield null or -1 rather than an
 * exception.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

public final class PackageUtils {
  
  /** 
   * 跳转至app系统设置界面.
   * 
   * @param f      界面.
   * @param pkgName 包名
   * */

  public static void openAppSettings(FragmentActivity f, String pkgName) {
    // When StringUtils.isEmpty reports the name empty, nothing is launched.
    if (StringUtils.isEmpty(pkgName)) return;
    try { 
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme points the details screen at that app.
        intent.setData(Uri.parse("package:" + pkgName));
        // The NEW_TASK flag is added; any failure to start, such as no matching activity, is
        // printed and swallowed.
        f.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
     } catch(Exception e) { e.printStackTrace(); }
   }
  
  /** 包信息. */
  
  public final static class AppInfo {
    
    /** 应用名称. */
    
    public String name;
    
    /** 应用包名. */
    
    public String packageName;
    
    public AppInfo(String name, String packageName) {
      this.name = name;
      this.packageName = packageName;
    }
  }
  
  /**
   * 获取指定包名应用程序信息.
   *
   * @param f   界面.
   * @param pkgName 包名.
   * @return AppInfo
   */

  public static AppInfo getAppInfo(FragmentActivity f, String pkgName) {
    try {
      final PackageManager pm = f.getPackageManager();
      // An unknown package throws NameNotFoundException, which makes the method return null.
      final PackageInfo info = pm.getPackageInfo(pkgName, 0);
      if (null != info) {
        ApplicationInfo appinfo = info.applicationInfo;
        String appName = appinfo.loadLabel(pm).toString();
        Drawable icon = appinfo.loadIcon(pm);
        String pkgNames = info.packageName;
        boolean isSystem = (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        // Only the label and package name are returned.
        return new AppInfo(appName, pkgNames);
      }
    } catch (PackageManager.NameNotFoundException e) { /* ignored. */ }
    return null;
    
   }
  
  /**
   * 获取app版本名.
   *
   * @param context 上下文环境
   * @return versionName
   */

  public static String getVersionName(Context context) {
    // Looks up the caller's own package; the result is null if the name is empty or not found.
    String pkgName = context.getPackageName();
    String vn = null;
    if (!StringUtils.isEmpty(pkgName)) {
      try {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(pkgName, 0);
        if (null != pi) vn = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
    }
    return vn;
  }
  
  /**
   * 获取app版本号.
   *
   * @param context 上下文环境
   * @return versionCode
   */
  
  public static int getVersionCode(Context context) {
    Context app = context.getApplicationContext();
    String pkgName = context.getPackageName();
    // -1 stays as the result when the name is empty or the package is not found.
    int vc = -1;
    if (!StringUtils.isEmpty(pkgName)) {
      try {
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(pkgName, 0);
        // versionCode is the older int field of PackageInfo.
        if (null != pi) vc = pi.versionCode;
      } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
    }
    return vc;
   }
 }
