/*
 * Gathers the application context and the location, Wi-Fi and telephony managers from one
 * activity, so that tasks such as WifiScanTask can share them.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class SystemServices {

  public final Context context;

  public final LocationManager locationManager;

  public final WifiManager wifiManager;

  public final TelephonyManager telephonyManager;

  public LocationTracker locationTracker;

  /**
   * ErrorListener, ScanListener and ScanCallback declare no methods; WifiScanTask casts its
   * ScanCallback to WifiCallback.
   */
  public interface ErrorListener {
  }

  public interface ScanListener {
  }

  public interface ScanCallback {
  }

  public SystemServices(androidx.fragment.app.FragmentActivity activity) {
    // Stores the application context rather than the activity, so holding this object does not
    // keep the activity alive.
    context = activity.getApplicationContext();
    locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
  }
}
