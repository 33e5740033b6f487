/*
 * Drives the camera torch through two APIs. On Android M and below it opens a Camera and toggles
 * its flash mode; above that it calls CameraManager.setTorchMode on the first listed camera id.
 * initializeCamera must run before turnOn or blink, and release frees the legacy camera. blink
 * starts an 80 ms on, 80 ms off cycle built from two runnables that post each other, and a turnOff
 * call from outside the cycle cancels both pending runnables and ends it.
 */
package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class Flash {
  private String cameraId;
  private Camera camera;
  private Camera.Parameters mParams;
  private CameraManager camManager;

  public void initializeCamera(Context context) {
    // On the legacy path the camera is opened and previewed once, then reused until release().
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      if (camera == null) {
        camera = Camera.open();
        try {
          camera.setPreviewDisplay(null);
        } catch (IOException e) {
          e.printStackTrace();
        }
        camera.startPreview();
      }
    } else {
      // The newer path opens nothing here and only looks up a camera id; cameraId is reset first,
      // so a failed lookup such as an empty id list leaves it null.
      camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
      cameraId = null;
      try {
        cameraId = camManager.getCameraIdList()[0];
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Stops the legacy camera's preview and frees the camera opened by initializeCamera.
   */
  public void release() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * Both handlers bind to the looper of the thread that constructs Flash, so the object must be
   * built on a looper thread, and the blink steps run there.
   */
  private final Handler turnOffHandler = new Handler(Looper.myLooper());
  private final Runnable turnOffRunnable = new Runnable() {
    @Override
    public void run() {
      turnOff();
      // Posting again here keeps the cycle going even though turnOff just cleared the pending
      // callbacks; one full on-off period is 160 ms.
      turnOnHandler.postDelayed(turnOnRunnable, 80);
    }
  };

  private final Handler turnOnHandler = new Handler(Looper.myLooper());
  private final Runnable turnOnRunnable = () -> {
    turnOn();
    turnOffHandler.postDelayed(turnOffRunnable, 80);
  };

  public void blink() {
    // Lights the torch at once, then schedules the first off step 80 ms later.
    turnOn();
    turnOffHandler.postDelayed(turnOffRunnable, 80);
  }

  public void turnOn() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      if (camera != null) {
        mParams = camera.getParameters();
        mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(mParams);
      }
    } else {
      try {
        // The id is read again on each call; before initializeCamera, camManager is null and the
        // resulting exception is caught and logged here.
        cameraId = camManager.getCameraIdList()[0];
        camManager.setTorchMode(cameraId, true);
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("AAA", " falsh error on" + e.toString());
      }
    }
  }

  public void turnOff() {
    // Clearing both runnables first stops blink no matter which step is pending.
    turnOnHandler.removeCallbacks(turnOnRunnable);
    turnOffHandler.removeCallbacks(turnOffRunnable);

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      if (camera == null) return;
      // Only turnOn sets mParams, so an off request before any on returns without touching the
      // camera.
      if (mParams == null) return;
      if (camera != null) {
        mParams = camera.getParameters();
        String flashMode = mParams.getFlashMode();
        // The flash mode is written only when it is currently torch.
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
          mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          camera.setParameters(mParams);
        }
      }
    } else {
      try {
        // Returns quietly if initializeCamera never ran on this path.
        if (camManager == null) return;
        try {
          camManager.setTorchMode(cameraId, false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } catch (Exception e) {
        Log.e("AAA", "flash off error   " + e.toString());
      }
    }
  }

}
