/*
 * Routes process lifecycle events to MyApplication: only ON_START reaches onMoveToForeground,
 * while the ON_ANY pass and every other event do nothing.
 */
package com.velrefen.videoringtoneforincomingcall.font;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

@SuppressWarnings("unused")
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {

    final MyApplication mReceiver;

    MyApplication_LifecycleAdapter(MyApplication receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present the call goes through only if the logger approves it, which
            // keeps a single dispatch from running the method twice.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
