/*
 * Static helpers for a calling app. They check and request the default dialer role, find other
 * dialer packages, read a telecom Call's number and look up the contact name, photo and lookup URI
 * for it, format call durations, and check or request the permissions the app needs. They also
 * keep a single CallWaitingWindow in a private static field. showWaitingPop replaces any window
 * held there, updateWindow rewrites its caller text, and cleanUpWaiting removes it and drops the
 * reference. Methods that start activities for a result cast their Context to Activity, so they
 * need an Activity context.
 */
package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ColorCallUtil {

    public static final String ISINCOMING = "ISINCOMING";
    public static Call afterCall = null;
    public static String mainCall = "MainCall";
    public static String CONTACT_NUMBER = "Contact Number";
    private static CallWaitingWindow callWaitingWindow;
    /**
     * The runtime permissions that checkPermissions requests and onlycheckPermissions checks; from
     * API 33 the check-only path uses another list.
     */
    public static String[] permiss = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String ACTION_UPDATE_CALL = "update call";
    public static final String ACTION_INCOMING_CUT = "incoming cut";
    /**
     * Request code for the notification policy access screen opened in checkPermissions.
     */
    private static final int REQ_NOTP = 112;
    /**
     * Request code passed with the runtime permission request in checkPermissions.
     */
    private static final int REQ_BASIC = 1111;

    /**
     * Below API 23 the method reports true, because TelecomManager's default dialer query exists
     * only from API 23.
     */
    public static boolean isDefaultDialer(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
        } else {
            return true;
        }
    }

    /**
     * From API 29 the request goes through requestRole. Earlier versions send
     * ACTION_CHANGE_DEFAULT_DIALER, and only when some activity can handle it.
     */
    public static void setDefaultDialer(final Context context, String pack, int Code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestRole(context, pack, Code);
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, pack);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                ((Activity) context).startActivityForResult(intent, Code);
            }
        }
    }

    /**
     * From API 29 this returns true without a check. Below that it returns true only if the
     * change-dialer intent resolves, and false if resolving throws.
     */
    public static boolean checkSupportDialer(final Context context, String pack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {

            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, pack);
            try {
                return intent.resolveActivity(context.getPackageManager()) != null;
            } catch (Exception e) {
                return false;
            }

        }

    }


    @TargetApi(Build.VERSION_CODES.Q)
    public static void requestRole(Context context, String pack, int ccode) {
        // If pack is another app, the default apps settings screen opens so the user can pick
        // there, and a toast is shown if it cannot open. If pack is this app, the system dialer
        // role request is started with the given code.
        if (!context.getPackageName().equalsIgnoreCase(pack)) {

            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                ((Activity) context).startActivityForResult(intent, ccode);
            } catch (Exception e) {
                MyUtils.Toast(context, "Can't Off");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
            ((Activity) context).startActivityForResult(intent, ccode);
        }

    }


    /**
     * Returns this app's package name on API 23 and later, and null below.
     */
    public static String getPackagesOfDialerApps(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return context.getPackageName();
        }
        return null;
    }

    /**
     * Asks for the system dialer found by getSystemDialer to become the default; when none is
     * found the extra is null. Any failure is only logged.
     */
    public static void setSystemDialer(final Context context, int code) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getSystemDialer(context));
                ((Activity) context).startActivityForResult(intent, code);
            }
        } catch (Exception e) {
            Log.e("AAA", "Change Defaul Not work : " + e.getMessage());
        }
    }

    /**
     * Returns the first ACTION_DIAL handler whose application has FLAG_SYSTEM set, in the order
     * queryIntentActivities gives, or null if there is none.
     */
    public static String getSystemDialer(Context context) {
        String packageName = null;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : activities) {
            ActivityInfo activityInfo = resInfo.activityInfo;

            if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {//system dialer
                Log.d("Dialer", "onStart: " + activityInfo.packageName);
                packageName = activityInfo.packageName;
                break;
            }
        }
        return packageName;
    }

    /**
     * Returns the first ACTION_DIAL handler that is not this app, comparing case-insensitively.
     * With handlers [this app, other] the first pass resets the name to null and the second
     * returns other. An empty list, or one holding only this app, gives null.
     */
    public static String getAnotherDialer(Context context) {
        String packageName = null;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : activities) {
            ActivityInfo activityInfo = resInfo.activityInfo;
            packageName = activityInfo.applicationInfo.packageName;
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                packageName = null;
            } else {
                break;
            }
        }
        return packageName;
    }

    /**
     * Takes the part after the scheme of the call's handle, so "tel:5551234" gives "5551234". If
     * details or handle are missing, the exception is printed and "Unknown" is returned.
     */
    public static String getNumber(Call call) {
        String phone = "Unknown";
        try {
            phone = call.getDetails().getHandle().getSchemeSpecificPart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Returns the display name of the first PhoneLookup match for the number. The result is
     * "Unknown" when the cursor is null, when no row matches or when the query throws.
     */
    public static String getContactName(Context contx, String phoneNumber) {
        String contactName = "Unknown";
        Cursor cursor = null;
        try {

            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            cursor = contx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return "Unknown";
            }
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactName;
    }

    /**
     * Goes through every matching row and keeps the last _ID, then decodes that contact's photo
     * stream. The result is null when nothing matches, there is no photo or anything throws.
     */
    public static Bitmap getContactPhoto(Context contx, String phoneNumber) {
        String mId = null;
        Bitmap photo = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
            Cursor cursor = contx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }
                cursor.close();
            }
            if (mId != null) {
                try {
                    InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contx.getContentResolver(),
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(mId)));
                    if (inputStream != null) {
                        photo = BitmapFactory.decodeStream(inputStream);
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return photo;
    }

    /**
     * Shows hours only when there is at least one. For example, 3725 seconds gives 1 h, 125 % 3600
     * / 60 = 2 min and 5 s, so "01:02:05", while 125 seconds gives "02:05".
     */
    public static String getTimeFromSeconds(long seconds) {
        try {
            int hours = (int) (seconds / 3600);
            int minutes = (int) (seconds % 3600 / 60);
            int second = (int) (seconds % 60);
            String timeString;
            if (hours > 0) {
                timeString = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, second);
            } else {
                timeString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, second);
            }
            return timeString;
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * The Date objects give back the same milliseconds, so the result is the difference of the two
     * timestamps. For example, connect 0 and disconnect 3725000 gives "01:02:05".
     */
    public static String getTimeFromMy(long connect, long disconnect) {
        Date Disconnect = new Date(disconnect);
        Date Connect = new Date(connect);
        long millisDiff = Disconnect.getTime() - Connect.getTime();
        int hours = (int) (millisDiff / (1000 * 60 * 60));
        int minutes = (int) (millisDiff / (1000 * 60) % 60);
        int seconds = (int) (millisDiff / 1000 % 60);
        String duration;
        if (hours > 0) {
            duration = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            duration = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }

        return duration;
    }


    /**
     * Any earlier window is cleaned up first. The context must implement onWaitingListner because
     * the window constructor casts it. A new window is stored even if the number turns out empty
     * and nothing is shown.
     */
    public static void showWaitingPop(Context context, Call call) {
        if (callWaitingWindow != null) callWaitingWindow.cleanUp();
        callWaitingWindow = new CallWaitingWindow(context);
        String num = null;
        try {
            num = getNumber(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getNumber gives "Unknown" on failure, so this stops only when the handle yields an empty
        // number.
        if (TextUtils.isEmpty(num)) return;
        callWaitingWindow.setAsWindow(num);

    }

    /**
     * Removes the held window and drops the reference, so the next showWaitingPop starts from
     * nothing.
     */
    public static void cleanUpWaiting() {
        if (callWaitingWindow != null) {
            callWaitingWindow.cleanUp();
            callWaitingWindow.finishWindow();
        }
        callWaitingWindow = null;
    }


    /**
     * The contact name is used unless it is empty or "Unknown", in which case the number is used.
     * If no window is held, the exception is caught and printed.
     */
    public static void updateWindow(Context context, Call call) {
        if (call == null) return;
        try {
            String num = getNumber(call);
            String name = getContactName(context, num);
            if (!TextUtils.isEmpty(name) && !name.equals("Unknown")) {
                callWaitingWindow.setName(name);
            } else {
                callWaitingWindow.setName(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Checks are made in order and the method stops at the first failing one, returning false
     * after starting its request. Missing notification policy access on API 23 and later opens
     * settings but does not stop the checks. For example, with all runtime permissions granted but
     * no overlay permission, the overlay screen opens with code 21 and the result is false.
     */
    public static boolean checkPermissions(Context context) {

        if (!RAKTA_MyPermission.hasPermission(context, permiss)) {
            RAKTA_MyPermission.requestPermission(context, permiss, REQ_BASIC);
            return false;
        } else {
            Log.e("AAA", "HAS_READ_PHONE_STATE");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                ((Activity) context).startActivityForResult(intent, REQ_NOTP);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!RAKTA_MyPermission.isNotificationServiceEnabled(context)) {
                RAKTA_MyPermission.startNotificationService(context, 20);
                return false;
            } else {
                Log.e("AAA", "HAS_NOTIFICATION");
            }
        }

        if (!RAKTA_MyPermission.isScreenOverlay(context)) {
            RAKTA_MyPermission.startScreenOverlay(context, 21);
            return false;
        } else {
            Log.e("AAA", "HAS_SCREEN_OVERLAY");
        }
        return true;
    }


    /**
     * Makes the same checks without requesting anything. It returns true only when policy access
     * and the runtime list are granted, and, where the dialer change intent does not resolve, when
     * the notification service is enabled.
     */
    public static boolean onlycheckPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 33 the main screen asks for the media and notification permissions instead
            // of storage access, so the same list is checked here.
            String[] list = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil.permissTwo : permiss;
            if (!RAKTA_MyPermission.hasPermission(context, list)) {

                return false;
            } else {
                Log.e("AAA", "HAS_READ_PHONE_STATE");
            }
        }
        // checkSupportDialer is true from API 29, so the notification service check matters only
        // on older versions without a dialer change screen.
        if (!checkSupportDialer(context, context.getPackageName())) {
            if (!RAKTA_MyPermission.isNotificationServiceEnabled(context)) {

                return false;
            } else {
                Log.e("AAA", "HAS_NOTIFICATION");
            }
        }

        return true;
    }

    /**
     * Returns a lookup URI for the first contact matching the number, or null when the query gives
     * no cursor or no row. The cursor is closed before either return after the query.
     */
    public static Uri getContactUpdateUri(Context context, String phoneNumber) {

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY};

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }

            }
            return null;
        }

        if (cursor.moveToFirst()) {
            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            // getLookupUri combines the id with the lookup key, so the URI can still find the
            // contact if its row id changes.
            Uri contactUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return contactUri;
        } else {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return null;
        }

    }
}
