/*
 * Base activity for call screens that turns telecom state changes into three subclass hooks:
 * onCallAdded, onCallActive and onCallDisconnected. The shared callback passes every state change
 * to callStateChange, which picks the hook from the call's current state. Static maps keyed by a
 * string id hold calls and their callbacks for all instances. executeAction turns the ACTION_
 * constants into telecom Call operations.
 */
package com.velrefen.videoringtoneforincomingcall.call.ui;

import android.media.AudioManager;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.util.Log;

import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CallBase extends BaseActivity {

    public static final String TAG = "CallBase";

    /**
     * Static, so every subclass instance sees the same entries; hasMapKey requires an id to be
     * present in both maps.
     */
    public static HashMap<String, Call> mapCall = new HashMap<>();
    public static HashMap<String, Call.Callback> mapCallback = new HashMap<>();
    public static ArrayList<Call> holdList = new ArrayList<>();
    public AudioManager audioManager;

    public CallManager callManager;

    /**
     * The values do not follow declaration order: DISCONNECT is 2, HOLD is 3 and UNHOLD is 4.
     * executeAction switches on these numbers.
     */
    public final static int ACTION_CALL_ANSWER = 0;
    public final static int ACTION_CALL_REJECT = 1;
    public final static int ACTION_CALL_HOLD = 3;
    public final static int ACTION_CALL_UNHOLD = 4;
    public final static int ACTION_CALL_DISCONNECT = 2;

    /**
     * Only runs once registered on a Call. It ignores the state argument and lets callStateChange
     * read the state from the call itself.
     */
    public final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            callStateChange(call);
        }
    };

    public abstract void onCallAdded(Call call);

    public abstract void onCallDisconnected(Call call);

    public abstract void onCallActive(Call call);

    public void callStateChange(Call call) {
        if (call == null) return;

        // Dialing, ringing and connecting all lead to onCallAdded, so an outgoing call can reach
        // that hook more than once. New, holding and phone-account selection are only logged.
        switch (call.getState()) {
            case Call.STATE_NEW:
                Log.d(TAG, "callState: STATE_NEW" + getNumber(call));
                break;
            case Call.STATE_DIALING:
                Log.d(TAG, "callState: STATE_DIALING");
                onCallAdded(call);
                break;
            case Call.STATE_RINGING:
                Log.d(TAG, "callState: STATE_RINGING");
                onCallAdded(call);
                break;
            case Call.STATE_HOLDING:
                Log.d(TAG, "callState: STATE_HOLDING");
                break;
            case Call.STATE_ACTIVE:
                Log.d(TAG, "callState: STATE_ACTIVE");
                onCallActive(call);
                break;
            case Call.STATE_DISCONNECTED:
                Log.d(TAG, "callState: STATE_DISCONNECTED");
                onCallDisconnected(call);
                break;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                Log.d(TAG, "callState: STATE_SELECT_PHONE_ACCOUNT");
                break;
            case Call.STATE_CONNECTING:
                Log.d(TAG, "callState: STATE_CONNECTING");
                onCallAdded(call);
                break;
        }
    }

    public boolean hasMapKey(String id) {
        return mapCall != null && mapCall.containsKey(id) && mapCallback.containsKey(id);
    }

    /**
     * True only when exactly one call is stored; an empty map gives false.
     */
    public boolean isSingleCall() {
        return mapCall.size() == 1;
    }

    /**
     * Returns the part after the scheme, so a handle of tel:5551234 gives 5551234. It returns null
     * when the call or its handle is null.
     */
    public String getNumber(Call call) {
        String callNumber = null;
        if (call != null) {
            Uri callerId = call.getDetails().getHandle();
            if (callerId != null) callNumber = callerId.getSchemeSpecificPart();
        }
        return callNumber;
    }

    /**
     * A null call or an unrecognised action does nothing. Answering is audio-only, and rejecting
     * sends no text message.
     */
    public void executeAction(Call call, int action) {
        switch (action) {
            case CallBase.ACTION_CALL_ANSWER:
                if (call != null) call.answer(VideoProfile.STATE_AUDIO_ONLY);
                break;
            case CallBase.ACTION_CALL_REJECT:
                if (call != null) call.reject(false, null);
                break;
            case CallBase.ACTION_CALL_DISCONNECT:
                if (call != null) call.disconnect();
                break;
            case CallBase.ACTION_CALL_HOLD:
                if (call != null) call.hold();
                break;
            case CallBase.ACTION_CALL_UNHOLD:
                if (call != null) call.unhold();
                break;
        }
    }

}
