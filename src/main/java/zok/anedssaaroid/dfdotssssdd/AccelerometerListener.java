/*
 * Turns accelerometer readings into shake calls for a list of subscribers. getInstance builds one
 * shared object on the application context. start registers it with the sensor service and stop
 * unregisters it, so onSensorChanged runs only between the two calls. Every reading above the
 * threshold calls every subscriber, so a shake that spans several readings notifies them several
 * times.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the accelerometer and tells its subscribers when the device is shaken.
 */
public class AccelerometerListener implements SensorEventListener {

  public interface ShakeListener {
    void onShake();
  }

  /** A shake is an acceleration this many times the gravity; a tilt stays near 1. */
  private static final float SHAKE_THRESHOLD = 2.5f;

  private static AccelerometerListener mInstance;

  private final SensorManager mSensorManager;
  /**
   * This list only grows, and a subscriber added twice is called twice per reading.
   */
  private final List<ShakeListener> mSubscribers = new ArrayList<ShakeListener>();

  private AccelerometerListener(Context context) {
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  /**
   * Created once, with the application context of the first call.
   */
  public static AccelerometerListener getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new AccelerometerListener(context.getApplicationContext());
    }
    return mInstance;
  }

  public void addSubscriber(ShakeListener subscriber) {
    mSubscribers.add(subscriber);
  }

  public void start() {
    Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
  }

  public void stop() {
    mSensorManager.unregisterListener(this);
  }

  public void onSensorChanged(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    // The magnitude is divided by gravity, so a reading at rest gives about 1.0, and a shake needs
    // more than 2.5 × 9.81 ≈ 24.5 m/s².
    double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
    if (gForce > SHAKE_THRESHOLD) {
      for (ShakeListener subscriber : mSubscribers) {
        subscriber.onShake();
      }
    }
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
