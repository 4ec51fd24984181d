/*
 * Listens to the orientation sensor and passes readings to a listener. start registers this object
 * once at game rate. Each sensor event updates one Orientation object shared by all instances,
 * with azimuth in axisZ, pitch in axisX and roll in axisY, and hands that same object to the
 * listener. Listeners that keep it will see it change on the next event.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Arrays;

/**
 * 角度工具类
 */
public final class OrientationUtils implements SensorEventListener {
  public final Context context;
  public SensorManager sensorManager;

  public final OnOrientationChangedListener listener;

  public OrientationUtils(Context context, OnOrientationChangedListener listener) {
    new Handler();
    this.context = context;
    this.listener = listener;
  }

  /**
   * Listener 更改角度
   */
  public interface OnOrientationChangedListener {
    void onOrientationChanged(Orientation orientation);
  }

  /**
   * Last orientation reading. It starts as three zeros until an orientation event arrives.
   */
  public float[] lastValues = new float[3];

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    // Only orientation events replace the stored values. Any other event reuses the last reading.
    if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
      lastValues = sensorEvent.values;
    }

    float[] values = lastValues;
    // Created on first use and then shared through the static field, so every instance writes into
    // the same object.
    if (sharedOrientation == null) {
      sharedOrientation = new Orientation();
    }
    Orientation orientation = sharedOrientation;
    orientation.values = values;

    // 有变化时才更新
    if (Math.abs(orientation.axisX - orientation.values[1]) > 0) {
      // The sensor's value order is azimuth, pitch, roll, which maps to axisZ at index 0, axisX at
      // index 1 and axisY at index 2.
      orientation.axisX = orientation.values[1];
    }
    if (Math.abs(orientation.axisY - orientation.values[2]) > 0) {
      orientation.axisY = orientation.values[2];
    }
    if (Math.abs(orientation.axisZ - orientation.values[0]) > 0) {
      orientation.axisZ = orientation.values[0];
    }

    // Called on every sensor event, even when no axis changed.
    listener.onOrientationChanged(orientation);
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int i) {
  }

  /**
   * 开始监听角度
   */
  public final void start() {
    // A non-null manager marks listening as already started, so repeated calls register only once.
    if (sensorManager != null) {
      return;// 已经开始了
    }
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
  }

  /** 缓存 Orientation */
  public static Orientation sharedOrientation;

  /** 角度实例 */
  public static final class Orientation {
    public float[] values;// all values
    public float axisZ;// azimuth
    public float axisX;// Pitch
    public float axisY;// roll

    @Override
    public String toString() {
      return "Orientation{" +
          "values=" + Arrays.toString(values) +
          ", axisZ=" + axisZ +
          ", axisX=" + axisX +
          ", axisY=" + axisY +
          '}';
    }
  }
}
