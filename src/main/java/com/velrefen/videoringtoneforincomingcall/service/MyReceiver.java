/*
 * Reacts to phone-state broadcasts when ColorCallUtil.checkSupportDialer reports false for this
 * package, and only while the "inCall" preference is on. The previous phone state is stored as
 * "laststate" in the "MyPrefs" preferences and the caller's number in the static incomingNumber,
 * so both outlast a single broadcast. A first ringing call starts DEV_ST_CallerService and, with
 * the "flash" preference on, a blinking torch. Going off-hook or idle stops both. On return to
 * idle after ringing or off-hook, a number that matches no contact opens CallDetail.
 */
package com.velrefen.videoringtoneforincomingcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velrefen.videoringtoneforincomingcall.CallDetail;
import com.velrefen.videoringtoneforincomingcall.DEV_ST_MainActivity;
import com.velrefen.videoringtoneforincomingcall.util.FlashHelper;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;

public class MyReceiver extends BroadcastReceiver {
    public static String incomingNumber;
    String outgoingnumber;
    SharedPreferences preferences;
    String lastState;
    boolean flash;
    Handler handler;
    Runnable runnable;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ColorCallUtil.checkSupportDialer(context, context.getPackageName())) {
            return;
        }
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        boolean inCall = preferences.getBoolean("inCall", false);
        lastState = preferences.getString("laststate", "default");
        flash = preferences.getBoolean("flash", false);

        if (inCall) {
            if (intent.getExtras() == null) {
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Clearing the static flag ends any blink loop started by an earlier broadcast; only
            // the ringing branch sets it again.
            DEV_ST_MainActivity.call = false;
            handler = new Handler();
            // Toggles the torch every 300 ms while DEV_ST_MainActivity.call stays true, and
            // removes its pending posts once it is false; the flag is static, so a later broadcast
            // handled by another receiver instance still ends the loop.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (DEV_ST_MainActivity.call) {
                        if (FlashHelper.isFlashOn) {
                            FlashHelper.turnOffFlash();
                        } else {
                            FlashHelper.turnOnFlash();
                        }
                        handler.postDelayed(this, 300);
                    } else {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            };
            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    // Ringing while the last state is off-hook is a second call during an active
                    // one: no service start, no blink, and incomingNumber keeps the first caller.
                    if (lastState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        Log.e("Hear", "2nd call come ");
                    } else {
                        DEV_ST_MainActivity.call = true;
                        if (flash) {
                            // hands FlashHelper this context; the blink starts from a dark torch
                            FlashHelper.destroy(context);
                            startAction();
                        }
                        // Kept in the static field so the idle branch of a later broadcast can
                        // look the number up.
                        incomingNumber = intent.getExtras().getString("incoming_number");
                        Intent pushIntent = new Intent(context, DEV_ST_CallerService.class);
                        pushIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startService(pushIntent);
                    }
                    // Ringing is recorded even for a second call, so a later idle takes the
                    // missed-or-rejected branch.
                    lastState = TelephonyManager.EXTRA_STATE_RINGING;
                    editor.putString("laststate", lastState);
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    DEV_ST_MainActivity.call = false;
                    // Off-hook from idle is an outgoing call: the number it carries (none without
                    // call-log access) is the dialed one, not the last caller's.
                    if (!lastState.equals(TelephonyManager.EXTRA_STATE_RINGING) && !lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                        incomingNumber = intent.getExtras().getString("incoming_number");
                    lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                    editor.putString("laststate", lastState);
                    // Answering or dialing stops the blink and the caller service.
                    FlashHelper.destroy(context);
                    Intent pushIntent = new Intent(context, DEV_ST_CallerService.class);
                    pushIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.stopService(pushIntent);

                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    DEV_ST_MainActivity.call = false;
                    // The local copy keeps the state from before this idle, since the field is
                    // overwritten with IDLE just below.
                    String lastState = this.lastState;
                    this.lastState = TelephonyManager.EXTRA_STATE_IDLE;
                    editor.putString("laststate", this.lastState);
                    FlashHelper.destroy(context);
                    Intent pushIntent = new Intent(context, DEV_ST_CallerService.class);
                    pushIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.stopService(pushIntent);


                    if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // we are either missed call or rejected call
                        String contactName = getContactName(context, incomingNumber);
                        // "Unknown" means no contact matched, so CallDetail opens for the number;
                        // a null number yields "null" from getContactName, so nothing opens.
                        if ("Unknown".equals(contactName)) {
                            Helper.showLog("NNN", incomingNumber + " : Number");
                            Intent mainIntent = new Intent(context, CallDetail.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent.putExtra("number", "" + incomingNumber);
                            context.startActivity(mainIntent);

                        }
                    } else if (lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        // we are either outgoing, or call ended (locally or remotely)
                        String contactName = getContactName(context, incomingNumber);
                        // Same lookup and check for a call that went off-hook first.
                        if ("Unknown".equals(contactName)) {

                            Helper.showLog("NNN", incomingNumber + " : Number");
                            Intent mainIntent = new Intent(context, CallDetail.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent.putExtra("number", "" + incomingNumber);
                            context.startActivity(mainIntent);

                        }
                    }
                }
            }
            // Saves laststate; this runs whenever inCall is on and extras exist, even if the state
            // extra was null.
            editor.apply();

        }
    }

    /**
     * Posts the blink loop with no delay on the Handler created in onReceive, so it can only
     * follow that setup.
     */
    public void startAction() {

        handler.postDelayed(runnable, 0);
    }

    /**
     * Returns the display name of the first PhoneLookup match; it returns "Unknown" when nothing
     * matches or on any exception, such as missing contacts permission, and the string "null" for
     * a null number.
     */
    public String getContactName(Context context, String phoneNumber) {
        if (phoneNumber == null) {
            return "null";
        }
        String contactName = "Unknown";
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return contactName;
    }
}
