/*
 * Bundles an Android context and location manager given at construction with a mutable Cache that
 * holds a validity flag and a timestamp. A static field can hold one shared instance.
 */
package app.location2;

import android.content.Context;
import android.location.LocationManager;

public final class LocationHelper {
   public static LocationHelper locationHelper;
   public final Cache cache = new Cache();
   public final Context context;
   public final LocationManager locationManager;

   public LocationHelper(Context context, LocationManager locationManager) {
      this.context = context;
      this.locationManager = locationManager;
   }

   public static final class Cache {
      public boolean valid;
      public long timestamp;
   }
}
