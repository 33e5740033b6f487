package com.velrefen.videoringtoneforincomingcall.tempdata;

import android.content.Context;

/**
 * This package's name for vUtils.MyUtils (toasts, sizes, Do Not Disturb access), plus the basic
 * runtime permissions.
 */
public class MyUtils extends com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils {

    public static boolean checkBasicPermission(Context context, String[] permissions) {
        return RAKTA_MyPermission.hasPermission(context, permissions);
    }

    /**
     * Asks for the permissions; the answer comes to onRequestPermissionsResult with code 101.
     */
    public static void checkPermission(Context context, String[] permissions) {
        RAKTA_MyPermission.requestPermission(context, permissions, 101);
    }
}
