/*
 * Blanks the screen while something is near the proximity sensor by holding a
 * PROXIMITY_SCREEN_OFF_WAKE_LOCK and releasing it when the object moves away. Callers chain
 * getInstance().with(context).activate(), which registers this object as the sensor listener. They
 * later call deactivate on the same instance. The lock is created on the first near reading and
 * reused after that.
 */
package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

public class ProximitySensor implements SensorEventListener {
  public static final String TAG = "ProximitySensor";
  public Context context;

  /**
   * Returns a fresh instance on each call, so deactivate must go to the instance that was
   * activated.
   */
  public static ProximitySensor getInstance() {
    return new ProximitySensor();
  }

  public ProximitySensor with(Context context) {
    this.context = context;
    return this;
  }

  private SensorManager mSensorManager;
  private PowerManager mPowerManager;
  private PowerManager.WakeLock mWakeLock;

  public void activate() {
    mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor proximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    mSensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
  }

  public void deactivate() {
    // Works only after activate(), which creates mSensorManager. A held wake lock is released too.
    mSensorManager.unregisterListener(this);
    deactivateProximity();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    int sensorType = event.sensor.getType();
    if (sensorType == Sensor.TYPE_PROXIMITY) {
      // Readings from -4 to 4 inclusive count as near: a value of 0 acquires the lock, and a value
      // of 5 releases it.
      if (event.values[0] >= -4.0f && event.values[0] <= 4.0f) {
        activateProximity();
      } else {
        deactivateProximity();
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  // Turns the screen off while something is near the sensor
  private void activateProximity() {
    if (mWakeLock == null) {
      // Created lazily and kept, so later near readings reuse the same lock.
      mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "proximity:InCall");
    }
    if (!mWakeLock.isHeld()) {
      // The isHeld check prevents a second acquire; acquire has no timeout, so the lock stays
      // until a far reading or deactivate.
      mWakeLock.acquire();
    }
  }

  // Releases the proximity wake lock once nothing is near the sensor
  private void deactivateProximity() {
    if (mWakeLock != null && mWakeLock.isHeld()) {
      mWakeLock.release();
    }
  }

}
