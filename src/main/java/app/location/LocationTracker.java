/*
 * Tracks the device's real position through the Baidu location client and pushes each update to a
 * LocationCallback as a LocationInfo. The constructor sets a 1000 ms scan span, then builds and
 * starts the client. startTracking registers this object as the listener and requests a fix,
 * rechecking every 500 ms until the client reports it has started; stopTracking unregisters the
 * listener and stops the client. Each fix overwrites the tracker's fields. GPS fixes supply their
 * own altitude, while network fixes switch on the pressure sensor, whose readings replace the
 * altitude when it changes by more than 1.5 m. Location and sensor events both end in
 * publishLocation, which copies the fields into a single reused LocationInfo.
 */
package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationTracker implements BDLocationListener, SensorEventListener {

  /**
   * Parcelable snapshot of a fix. Fields are written and read in one fixed order, with speed last,
   * so writeToParcel and the Parcel constructor must change together or values shift into the
   * wrong fields.
   */
  public static final class LocationInfo implements Parcelable {

    public double latitude;

    public double longitude;

    /**
     * Default altitude. A network fix on a device with no pressure sensor sets it again, and it
     * stays until a GPS fix or a pressure reading replaces it.
     */
    public double altitude = -30000.0D;

    public float accuracy;

    public float speed;

    public String country;

    public String province;

    public String city;

    public String district;

    public String street;

    public String address;

    public String description;

    public String provider;

    public LocationInfo() {
    }

    @Override
    public String toString() {
      // Serialises the public fields with fastjson, for example to log a fix.
      return JSON.toJSONString(this);
    }

    public LocationInfo(Parcel parcel) {
      this.latitude = parcel.readDouble();
      this.longitude = parcel.readDouble();
      this.altitude = parcel.readDouble();
      this.accuracy = parcel.readFloat();
      this.country = parcel.readString();
      this.province = parcel.readString();
      this.city = parcel.readString();
      this.district = parcel.readString();
      this.street = parcel.readString();
      this.address = parcel.readString();
      this.description = parcel.readString();
      this.provider = parcel.readString();
      // speed is read last to match its position in writeToParcel.
      this.speed = parcel.readFloat();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeDouble(this.latitude);
      parcel.writeDouble(this.longitude);
      parcel.writeDouble(this.altitude);
      parcel.writeFloat(this.accuracy);
      parcel.writeString(this.country);
      parcel.writeString(this.province);
      parcel.writeString(this.city);
      parcel.writeString(this.district);
      parcel.writeString(this.street);
      parcel.writeString(this.address);
      parcel.writeString(this.description);
      parcel.writeString(this.provider);
      parcel.writeFloat(this.speed);
    }

    /**
     * Parcelable requires a static CREATOR field so that Android can rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
      public LocationInfo createFromParcel(Parcel parcel) {
        return new LocationInfo(parcel);
      }

      @Override
      public LocationInfo[] newArray(int i) {
        return new LocationInfo[i];
      }
    };
  }

  public interface LocationCallback {
    void deliver(LocationInfo info);
  }

  /**
   * Receives the same LocationInfo instance on every update, so a receiver that keeps the
   * reference sees later fixes overwrite it.
   */
  public final LocationCallback callback;

  public final Context context;

  /**
   * Non-null only after a network fix has looked up sensors; a GPS fix or stopTracking unregisters
   * the listener and clears both this and barometer.
   */
  public SensorManager sensorManager;

  public Sensor barometer;

  public LocationClient client;

  public LocationClientOption clientOption;

  public boolean initialized;

  /** Set once GPS has been switched on for this tracker (the location capture dialog does it). */
  public boolean gpsOpened;

  /**
   * Read by the pending 500 ms retry, so a retry posted before stopTracking does not start the
   * request loop again.
   */
  public boolean stopped;


  /**
   * Scan interval in milliseconds, passed to the client. The constructor sets it to 1000 before
   * initClient reads it.
   */
  public int scanSpan = 0;

  /**
   * "GPS" or "Network"; fixes of any other type leave the previous value in place.
   */
  public String provider;

  public float accuracy;

  public double latitude, longitude;

  public double altitude = -30000.0D;

  public String country;

  public String province;

  public String city;

  public String district;

  public String street;

  public String address;

  /**
   * Created on the first publish and reused afterwards; see the callback field.
   */
  public LocationInfo info;

  public String description;

  /**
   * Runs the requestLocation rechecks on the main thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {

    // For a pressure sensor, values[0] is the air pressure in hPa.
    final float pressureVal = sensorEvent.values[0];

    final float basePressure = SensorManager.PRESSURE_STANDARD_ATMOSPHERE;

    // Converts pressure into height relative to standard sea-level pressure (1013.25 hPa); for
    // example, a reading of 1001.25 hPa gives about 100 m.
    final double newAltitude = SensorManager.getAltitude(basePressure, pressureVal);

    // Ignore small barometric fluctuations
    if (Math.abs(newAltitude - this.altitude) > 1.5D) {
      // For example, with altitude at 100.0 a reading of 101.2 m is dropped and 101.6 m is taken;
      // starting from the -30000 default, the first real reading passes.
      this.altitude = newAltitude;
    }

    // Publishes on every sensor event, even when altitude is unchanged, so the callback fires at
    // sensor rate while the barometer is registered.
    publishLocation();
  }

  /**
   * The tracker's constructor catches and logs any exception. If the failure happens before the
   * client is built, client stays null and requestLocation and startTracking do nothing with it.
   */
  public void initClient() throws Exception {
    LocationClient.setAgreePrivacy(true);
    this.client = new LocationClient(this.context);
    this.clientOption = new LocationClientOption();
    this.clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    this.initialized = true;
    // Coordinates are delivered in the GCJ-02 system, not raw WGS-84.
    this.clientOption.setCoorType("gcj02");
    this.clientOption.setScanSpan(this.scanSpan);
    this.clientOption.setIsNeedAddress(true);
    this.clientOption.setOpenGps(true);
    this.clientOption.setLocationNotify(true);
    this.clientOption.setIsNeedLocationDescribe(true);
    this.client.setLocOption(this.clientOption);
    if (this.client != null && !this.client.isStarted()) {
      this.client.start();
    }
  }

  @Override
  public void onReceiveLocation(BDLocation bdLocation) {
    // A null fix is ignored: nothing changes and nothing is published.
    if (bdLocation == null) {
      return;
    }

    final float radius = bdLocation.getRadius();
    this.accuracy = radius;

    final double lat = bdLocation.getLatitude();
    this.latitude = lat;

    final double lng = bdLocation.getLongitude();
    this.longitude = lng;

    final String country = bdLocation.getCountry();
    this.country = country;

    final String province = bdLocation.getProvince();
    this.province = province;

    final String city = bdLocation.getCity();
    this.city = city;

    final String district = bdLocation.getDistrict();
    this.district = district;

    final String street = bdLocation.getStreet();
    this.street = street;

    final String address = bdLocation.getAddrStr();
    this.address = address;

    final String description = bdLocation.getLocationDescribe();
    this.description = description;

    // Only GPS and network fixes change provider and altitude; other fix types still publish the
    // new coordinates and address with the previous provider and altitude.
    switch (bdLocation.getLocType()) {

      case BDLocation.TypeGpsLocation: {

        // A GPS fix carries its own altitude, so the barometer is released.
        if (this.sensorManager != null) {
          this.sensorManager.unregisterListener(this, this.barometer);
          this.sensorManager = null;
          this.barometer = null;
        }

        final double altitude = bdLocation.getAltitude();
        this.altitude = altitude;

        this.provider = "GPS";
        break;
      }

      case BDLocation.TypeNetWorkLocation: {

        // Network fixes carry no altitude, so it is taken from the barometer
        if (this.sensorManager == null) {
          // The lookup runs only while sensorManager is null, so later network fixes reuse the
          // same registration.
          this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
          if (this.sensorManager != null) {
            this.barometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            // Without a pressure sensor the altitude returns to the default. sensorManager stays
            // non-null, so the lookup is not repeated on the next network fix.
            if (this.barometer == null) {
              this.altitude = -30000.0D;
            } else {
              this.sensorManager.registerListener(this, this.barometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
          }
        }

        this.provider = "Network";
        break;
      }
    }

    publishLocation();
  }

  /**
   * Does nothing without a client. Otherwise it either asks for a fix now or starts the client and
   * tries again later.
   */
  public void requestLocation() {
    if (this.client == null) {
      return;
    }

    if (!this.client.isStarted()) {
      if (this.client != null && !this.client.isStarted()) {
        this.client.start();
      }
      // The loop ends when isStarted returns true, which leads to a real request, or when
      // stopTracking has set stopped.
      this.mainHandler.postDelayed(new Runnable() {
        public void run() {
          if (stopped) {
            return;
          }
          requestLocation();
        }
      }, 500);
    } else {
      this.client.requestLocation();
    }
  }

  public void startTracking() {
    // Cleared first so that the retry loop started by requestLocation is allowed to run.
    this.stopped = false;
    if (this.client != null) {
      this.client.registerLocationListener(this);
    }
    requestLocation();
  }

  public void stopTracking() {

    this.stopped = true;

    this.mainHandler.removeMessages(0);

    if (this.sensorManager != null) {
      this.sensorManager.unregisterListener(this, this.barometer);
      this.sensorManager = null;
      this.barometer = null;
    }

    if (this.client != null) {
      this.client.unRegisterLocationListener(this);
      try {
        // A failure to stop is logged, not thrown, so callers of stopTracking need no error
        // handling.
        this.client.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void publishLocation() {

    if (this.info == null) {
      this.info = new LocationInfo();
    }

    this.info.provider = this.provider;
    this.info.accuracy = this.accuracy;
    this.info.latitude = this.latitude;
    this.info.longitude = this.longitude;
    this.info.altitude = this.altitude;
    this.info.country = this.country;
    this.info.province = this.province;
    this.info.city = this.city;
    this.info.district = this.district;
    this.info.street = this.street;
    this.info.address = this.address;
    this.info.description = this.description;

    // callback is stored in the constructor without a null check, so a null callback throws here
    // on the first update.
    this.callback.deliver(this.info);
  }

  public LocationTracker(Context context, LocationCallback callback) {
    this.context = context;
    this.callback = callback;
    // Set before initClient so that the client is configured with a 1000 ms scan span.
    this.scanSpan = 1000;
    try {
      initClient();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reports whether the system GPS provider is enabled; a missing service or any exception counts
   * as disabled.
   */
  public static boolean isGpsEnabled(Context context) {
    try {
      LocationManager locationManager = (LocationManager) context.getSystemService(
        Context.LOCATION_SERVICE);
      if (locationManager == null) {
        return false;
      } else {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      return false;
    }
  }
}
