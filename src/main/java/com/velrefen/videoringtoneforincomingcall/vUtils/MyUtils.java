package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

/**
 * Small shared helpers: toasts, sizes from a 1080 px wide design (see ResizeHelper) and the Do
 * Not Disturb and notification-listener access screens.
 */
public class MyUtils {

    /**
     * Reset to 0 by the theme and preview screens.
     */
    public static int isFromScreen = 0;

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A square of size design pixels.
     */
    public static void setsize(Context context, View view, int size, boolean sameRatio) {
        setsize(context, view, size, size, sameRatio);
    }

    public static void setsize(Context context, View view, int w, int h) {
        setsize(context, view, w, h, true);
    }

    /**
     * Width w and height h in design pixels; see ResizeHelper.setSize for sameRatio.
     */
    public static void setsize(Context context, View view, int w, int h, boolean sameRatio) {
        ResizeHelper.getHeightAndWidth(context);
        ResizeHelper.setSize(view, w, h, sameRatio);
    }

    /**
     * True when this app has Do Not Disturb access.
     */
    public static boolean checkDnd(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Opens the Do Not Disturb access settings; the answer comes to onActivityResult.
     */
    public static void getDndPermission(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the notification-listener settings; the answer comes to onActivityResult.
     */
    public static void checknotificationaccess(Context context, int requestCode) {
        RAKTA_MyPermission.startNotificationService(context, requestCode);
    }
}
