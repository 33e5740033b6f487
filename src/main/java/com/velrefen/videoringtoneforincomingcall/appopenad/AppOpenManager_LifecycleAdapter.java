/*
 * Forwards lifecycle events from a LifecycleOwner to an AppOpenManager. Only ON_START is passed
 * on, as a call to its onStart method. All other events, and the any-event pass, return without
 * doing anything.
 */
package com.velrefen.videoringtoneforincomingcall.appopenad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        // When a logger is given, it approves each method name and call type only once per
        // dispatch. This keeps onStart from running twice for one event when several adapters
        // handle it.
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
