/*
 * Receives calls from the telecom framework and forwards them to CallManager's observer. The first
 * call, when no manager is attached, starts CallActivity and is held in parentCall. It is passed
 * on once a local broadcast with action "CallActivityInitialised" arrives. Later calls go straight
 * to the manager, and removed calls are forwarded to removeCall. A static reference to the running
 * service lets other classes read its call list.
 */
package com.velrefen.videoringtoneforincomingcall.call.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.call.activity.CallActivity;
import com.velrefen.videoringtoneforincomingcall.call.ui.CallManager;

public class CallService extends InCallService {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    private static CallService callService;
    private final String TAG = "CallService";
    private final BroadcastReceiver serviceBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The held call is delivered at most once; clearing it stops a repeated broadcast from
            // sending it again.
            if (parentCall != null) {
                notifyCallManager(parentCall);
                parentCall = null;
            }
        }
    };
    private CallManager callManager;
    private Call parentCall;

    @Override
    public void onCreate() {
        super.onCreate();
        callService = this;
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(serviceBroadcast, new IntentFilter("CallActivityInitialised"));
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState callAudioState) {
        super.onCallAudioStateChanged(callAudioState);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        manageCall(call);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        if (callManager != null) callManager.removeCall(call);
    }

    public static CallService getCallService() {
        return callService;
    }

    private void manageCall(Call call) {
        // The activity is launched only when this is the sole call and no manager is attached; any
        // other call is forwarded directly.
        if (callManager == null && getCalls().size() == 1) {
            this.parentCall = call;
            Intent intent = new Intent(this, CallActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            MyApplication.needToShow = true;
        } else notifyCallManager(call);
    }

    public void notifyCallManager(Call call) {
        // Reads the static manager without creating one, so a call arriving before any manager
        // exists is not delivered.
        callManager = CallManager.getCallManager();
        if (callManager != null) callManager.setCall(call);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceBroadcast);
        // Cleared so that, after a rebind, the next first call launches CallActivity again instead
        // of going to the old manager.
        callManager = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        callService = null;
        super.onDestroy();
    }
}
