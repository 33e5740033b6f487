/*
 * Handles the device's calls as the in-call service, keeping the active call in call1 and one
 * waiting call in call2. Both slots are static, so other classes can reach them and reach this
 * service through callService. A new call goes into the first free slot, and a third call is
 * rejected. The first call saves the ringer mode, switches ringing calls to vibrate and opens
 * CallPage. A second call shows the waiting popup, whose accept and decline come back through
 * onCall_Accept and onCall_Decline. When the active call ends, the waiting one is promoted, and
 * screens are told through the broadcasts "update call" or "incoming cut".
 */
package com.velrefen.videoringtoneforincomingcall.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;

import com.velrefen.videoringtoneforincomingcall.Activity.CallPage;
import com.velrefen.videoringtoneforincomingcall.vUtils.CallWaitingWindow;
import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;

public class CallService extends InCallService implements CallWaitingWindow.onWaitingListner {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static CallService callService;
    AudioManager audioManager;
    private NotificationManager notificationManager;

    public static Call call1;
    public static Call call2;
    public static Call call3;
    /**
     * Ringer mode saved when the first call arrives, and written back by updateRinger once that
     * call is removed.
     */
    public static int oldstate = AudioManager.RINGER_MODE_NORMAL;
    SharedPreferences.Editor editor;
    String currentNumber = "";

    private Context cn = this;

    @Override
    public void onCreate() {
        Log.e("AAA", "call service Created");
        super.onCreate();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    @Override
    public void onDestroy() {
        Log.e("AAA", "call service Desttroy");
        super.onDestroy();
    }

    @Override
    public void onCallAdded(Call call) {
        callService = this;
        // Slots holding disconnected calls are freed first, so a finished call does not count as
        // occupied.
        if (call1 != null && call1.getState() == Call.STATE_DISCONNECTED)
            call1 = null;
        if (call2 != null && call2.getState() == Call.STATE_DISCONNECTED)
            call2 = null;
        // With both slots busy the new call is rejected without a message.
        if (call1 != null && call2 != null)
            call.reject(false, "");
        else {
            if (call1 != null) {
                Log.e("AAA", "call state : " + call.getState());
                // While a call is active, a new call in the connecting state (a dial placed
                // meanwhile) is hung up with a toast instead of being tracked.
                if (call.getState() == Call.STATE_CONNECTING) {
                    MyUtils.Toast(cn, "Already Call Connected");
                    call.disconnect();
                    return;
                }
            }
            super.onCallAdded(call);
            setForeground();
            audioManager = (AudioManager) cn.getSystemService(Context.AUDIO_SERVICE);
            currentNumber = ColorCallUtil.getNumber(call);
            if (call1 == null) {
                call1 = call;
                // Read before setVibrateold changes the mode, so the saved value is the user's own
                // setting.
                oldstate = audioManager.getRingerMode();
                // Ringing means an incoming call; any other starting state opens the page as
                // outgoing.
                if (call1.getState() == Call.STATE_RINGING) {
                    setVibrateold();
                    openIncommingPage();
                } else {
                    openOutGoingPage();
                }
            } else if (call2 == null) {
                call2 = call;
                // The waiting call gets the popup rather than CallPage.
                ColorCallUtil.showWaitingPop(cn, call);
            }
            Log.e("AAA", "Call Added");
        }
    }

    /**
     * Only a normal ringer is moved to vibrate; vibrate and silent stay as they are, and
     * exceptions from the platform, such as a refused change, are dropped.
     */
    private void setVibrateold() {
        try {
            Log.e("AAA", "current ring state before: " + oldstate);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            Log.e("AAA", "current ring state After: " + audioManager.getRingerMode());
            Log.e("AAA", "Ring Mode In Vibrate");
        } catch (Exception e) {
        }
    }


    /**
     * Forces vibrate, with the music stream at its maximum and the ring stream at zero.
     */
    void setVibrate() {
        Log.e("AAA", "current ring state before: " + oldstate);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_VIBRATE);


        Log.e("AAA", "current ring state After: " + audioManager.getRingerMode());
        Log.e("AAA", "Ring Mode In Vibrate");
    }


    /**
     * Exchanges the slots, so the waiting call becomes call1.
     */
    void swap() {
        Call tempcall = call1;
        call1 = call2;
        call2 = tempcall;
    }

    /**
     * Writes the saved ringer mode back; exceptions are ignored.
     */
    public void updateRinger() {
        try {
            Log.e("AAA", "old ring state : " + oldstate);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE || audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                audioManager.setRingerMode(oldstate);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Removing the active call restores the ringer, then promotes any waiting call, which is
        // resumed if on hold and answered as audio-only otherwise.
        if (call == call1) {
            Log.e("AAA", "Main Call Remove");
            call1 = null;
            updateRinger();
            if (call2 != null) {
                swap();
                if (call1.getState() == Call.STATE_HOLDING)
                    call1.unhold();
                else
                    call1.answer(VideoProfile.STATE_AUDIO_ONLY);
                ColorCallUtil.cleanUpWaiting();
                updateOutgoingScreen();
            } else {
                // With no other call left, the call screen is told to close.
                dismissCall();
                removeNotification();
            }
        } else if (call == call2) {
            // When the waiting call ends, only the popup and its slot are cleared.
            ColorCallUtil.cleanUpWaiting();
            call2 = null;
            Log.e("AAA", "Waiting Call Remove");
        } else
            Log.e("AAA", "Call Remove");
    }

    private void updateOutgoingScreen() {
        Intent intent = new Intent("update call");
        sendBroadcast(intent);
    }

    private void dismissCall() {
        Intent intent = new Intent("incoming cut");
        sendBroadcast(intent);
    }

    /**
     * Opens CallPage with the formatted number and the call direction; FLAG_ACTIVITY_NEW_TASK is
     * needed to start an activity from a service, and request code 0 with FLAG_UPDATE_CURRENT
     * makes each call's extras replace the previous ones.
     */
    public void startParentCallActivity(Context context, boolean isIncoming) {
        Intent intent = new Intent(context, CallPage.class);
        intent.putExtra(ColorCallUtil.CONTACT_NUMBER, PhoneNumberUtils.formatNumber(currentNumber));
        intent.putExtra("ISINCOMING", isIncoming);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // If the PendingIntent was canceled, CallPage is started directly, without the number
            // or direction extras.
            startActivity(new Intent(cn, CallPage.class));
        }
    }

    void openIncommingPage() {
        startParentCallActivity(cn, true);
    }

    void openOutGoingPage() {
        startParentCallActivity(cn, false);
    }

    /**
     * Swapping first makes the accepted waiting call call1, which is then resumed if on hold or
     * answered; the window is refreshed with the former active call, now in call2.
     */
    @Override
    public void onCall_Accept(Boolean accept, View view) {
        swap();
        if (call1 != null && call2 != null) {
            Log.e("AAA", "states on swap : " + call1.getState() + " : " + call2.getState());
            if (call1.getState() == Call.STATE_HOLDING)
                call1.unhold();
            else
                call1.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
        ColorCallUtil.updateWindow(this, call2);
        view.setTag("1");
        updateOutgoingScreen();
    }

    @Override
    public void onCall_Decline() {
        // A held waiting call is disconnected, since reject applies to a ringing call, and a
        // ringing one is rejected; with no waiting call nothing happens.
        if (call2 != null) {
            if (call2.getState() == Call.STATE_HOLDING)
                call2.disconnect();
            else
                call2.reject(false, "");
        }
    }

    private void setForeground() {
    }

    public void removeNotification() {
    }
}
