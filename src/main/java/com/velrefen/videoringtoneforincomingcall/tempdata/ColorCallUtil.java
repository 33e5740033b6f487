/*
 * Helpers for an app that acts as the phone's dialer. They look up a caller's contact name and
 * number, find the system dialer, test whether this app holds the default dialer role and the
 * access it needs, and open the screens that grant that role. Every member is static, so callers
 * use them without an instance. onlycheckPermissions is the one gate that reports whether setup is
 * complete, and setDefaultDialer picks the role-request route by Android version.
 */
package com.velrefen.videoringtoneforincomingcall.tempdata;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.util.Log;

import com.velrefen.videoringtoneforincomingcall.vUtils.CallWaitingWindow;

import java.util.List;

public class ColorCallUtil {

    public static final String ISINCOMING = "ISINCOMING";
    public static final String ACTION_UPDATE_CALL = "update call";
    public static final String ACTION_TWO_CALL = "update two_call";
    public static final String ACTION_INCOMING_CUT = "incoming cut";
    public static String mainCall = "MainCall";
    public static Call afterCall;


    private static CallWaitingWindow callWaitingWindow;
    private static final int REQ_NOTP = 112;
    public static String CONTACT_NUMBER = "Contact Number";
    private static final int REQ_BASIC = 1111;


    /**
     * Looks up the display name of the first contact matching phoneNumber through the PhoneLookup
     * filter URI. The number is URI-encoded so characters such as '+' or '#' survive in the path.
     * Returns "Unknown" when the query gives no cursor or no row, or when it throws, for example a
     * SecurityException without READ_CONTACTS.
     */
    public static String getContactName(Context context, String phoneNumber) {

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String projection[] = new String[]{ContactsContract.Data.DISPLAY_NAME};
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                String contactName;
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                } else {
                    contactName = "Unknown";
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return contactName;
            } else {
                return "Unknown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Unknown";
    }


    /**
     * Returns the part of the call's handle URI after the scheme; for example, the handle
     * tel:5551234 gives 5551234. Any exception, such as a null handle, yields "Unknown".
     */
    public static String getNumber(Call mainCall) {
        try {
            return mainCall.getDetails().getHandle().getSchemeSpecificPart();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Unknown";
    }

    /**
     * Scans the activities that answer ACTION_DIAL and returns the package of the first one
     * flagged as a system app, or null if none is. "First" follows the order the package manager
     * reports.
     */
    public static String getSystemDialer(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        List<ResolveInfo> resInfos = pm.queryIntentActivities(dialIntent, 0);
        for (ResolveInfo info : resInfos) {
            String pkgName = info.activityInfo.packageName;
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                Log.d("Dialer", "onStart: " + pkgName);
                return pkgName;
            }
        }

        return null;
    }


    /**
     * Below Android M there is no default dialer to compare, so this reports true and callers
     * treat the check as passed.
     */
    public static boolean isDefaultDialer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return packageName.equals(tm.getDefaultDialerPackage());
        } else {
            return true;
        }
    }


    /**
     * Runs the setup checks in order and returns false at the first failure: notification policy
     * access, default dialer, the runtime permission set for this version, then write-settings,
     * whose result is returned directly on M and later. Below M only the notification service
     * check applies.
     */
    public static boolean onlycheckPermissions(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                return false;
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isDefaultDialer(context)) {
                return false;
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 13 and later check permissTwo, which swaps the storage permissions for
            // notification and media-read permissions; older versions check permiss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!RAKTA_MyPermission.hasPermission(context, permissTwo)) {
                    return false;
                }
            } else {
                if (!RAKTA_MyPermission.hasPermission(context, permiss)) {
                    return false;
                }
            }
            Log.e("AAA", "HAS_READ_PHONE_STATE");


        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!RAKTA_MyPermission.isNotificationServiceEnabled(context)) {
                return false;
            }
            Log.e("AAA", "HAS_NOTIFICATION");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }


        return true;
    }


    public static String[] permiss = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static String[] permissTwo = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };


    /**
     * Precondition: context must be an Activity, because the result comes back through
     * startActivityForResult with requestcode. When packageName belongs to another app, the user
     * is sent to the default apps settings to change it by hand, and a failure there shows a
     * toast. When it is this app, Android Q and later raise the dialer role request.
     */
    public static void requestRole(Context context, String packageName, int requestcode) {
        if (!context.getPackageName().equalsIgnoreCase(packageName)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                ((Activity) context).startActivityForResult(intent, requestcode);
            } catch (Exception exception) {
                MyUtils.Toast(context, "Can't Off");
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
                Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                ((Activity) context).startActivityForResult(intent, requestcode);
            }
        }
    }

    /**
     * Before Android Q this fires ACTION_CHANGE_DEFAULT_DIALER with the target package, but only
     * if some activity resolves it; otherwise nothing happens.
     */
    public static void setDefaultDialer(Context context, String packageName, int requestcode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestRole(context, packageName, requestcode);
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                ((Activity) context).startActivityForResult(intent, requestcode);
            }
        }
    }


}
