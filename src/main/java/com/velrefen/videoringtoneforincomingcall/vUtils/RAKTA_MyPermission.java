package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission checks and the screens that grant them. The start/request methods need an Activity
 * as context; their answers come back to its onActivityResult / onRequestPermissionsResult with
 * the given request code.
 */
public class RAKTA_MyPermission {

    /**
     * True when every permission of the list is granted.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * True when this app is an enabled notification listener.
     */
    public static boolean isNotificationServiceEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void startNotificationService(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * True when this app may draw over other apps.
     */
    public static boolean isScreenOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void startScreenOverlay(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
