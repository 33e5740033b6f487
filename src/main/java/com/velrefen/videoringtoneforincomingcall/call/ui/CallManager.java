/*
 * Holds one observer and relays calls that CallService adds or removes to it. getInstance creates
 * the shared instance, while getCallManager only returns it. CallService therefore reaches a
 * manager only after getInstance has been called somewhere.
 */
package com.velrefen.videoringtoneforincomingcall.call.ui;

import android.telecom.Call;

import com.velrefen.videoringtoneforincomingcall.call.service.CallService;

import java.util.ArrayList;
import java.util.List;

public class CallManager {
    public final String TAG = "CallService";
    public static CallManager callManager;
    private CallManagerObserver observer;

    public CallManager() {
    }

    public static CallManager getInstance() {
        if (callManager == null) callManager = new CallManager();
        return callManager;
    }

    public static CallManager getCallManager() {
        return callManager;
    }

    public CallManager setObserver(CallManagerObserver observer) {
        this.observer = observer;
        return this;
    }

    public CallService getCallService() {
        return CallService.getCallService();
    }

    /**
     * Never returns null: an empty list is returned when the service is not running or reports no
     * list.
     */
    public List<Call> getCalls() {
        if (CallService.getCallService() == null) return new ArrayList<>();
        if (CallService.getCallService().getCalls() != null)
            return CallService.getCallService().getCalls();
        return new ArrayList<>();
    }

    public void setCall(Call call) {
        // Without an observer the call is dropped rather than queued, and the same holds for
        // removeCall.
        if (observer != null) observer.onCall(call);
    }

    public void removeCall(Call call) {
        if (observer != null) observer.onCallRemove(call);
    }

    public boolean isServiceNotNull() {
        return CallService.getCallService() != null;
    }

    public interface CallManagerObserver {
        void onCall(Call call);

        void onCallRemove(Call call);
    }
}
