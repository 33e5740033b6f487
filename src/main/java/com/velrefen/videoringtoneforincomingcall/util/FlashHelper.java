package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Camera torch for the ringing blink (service/MyReceiver). The blink calls take no Context, so the
 * application context is kept from the first call that has one (destroy, which MyReceiver also
 * calls before each blink starts). Until then the torch calls do nothing.
 */
public class FlashHelper {

    public static boolean isFlashOn = false;
    private static Context context;

    private static void keep(Context con) {
        if (context == null) {
            context = con.getApplicationContext() != null ? con.getApplicationContext() : con;
        }
    }

    public static void turnOnFlash() {
        if (setTorch(true)) {
            isFlashOn = true;
        }
    }

    public static void turnOffFlash() {
        setTorch(false);
        isFlashOn = false;
    }

    /**
     * Turns the torch off when the call is answered or ends.
     */
    public static void destroy(Context con) {
        keep(con);
        turnOffFlash();
    }

    private static boolean setTorch(boolean on) {
        if (context == null) {
            return false;
        }
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, on);
            return true;
        } catch (Exception e) {
            Log.e("FlashHelper", "torch error " + e);
            return false;
        }
    }
}
