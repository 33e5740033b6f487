/*
 * Tries to end the current call by reaching the phone's internal telephony interface through
 * reflection. It loads ITelephony and treats its first nested class as the stub. It then gets the
 * "phone" service binder from ServiceManager and turns it into an ITelephony object. Finally it
 * invokes endCall on that object. Any failure along the way shows a short toast instead.
 */
package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import java.lang.reflect.Method;

public class BlockContact {

    public static void number(Context context) {
        try {
            Class telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
            // If ITelephony declares no public nested class, this index throws and the catch shows
            // the toast.
            Class telephonyStubClass = telephonyClass.getClasses()[0];
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getService = serviceManagerClass.getMethod("getService", new Class[]{String.class});
            Method asInterface = serviceManagerNativeClass.getMethod("asInterface", new Class[]{IBinder.class});
            Binder binder = new Binder();
            binder.attachInterface(null, "fake");
            // A local Binder with a null interface goes through ServiceManagerNative.asInterface.
            // Its result is the receiver for getService("phone").
            Object phoneBinder = getService.invoke(asInterface.invoke(null, new Object[]{binder}), new Object[]{"phone"});
            Method stubAsInterface = telephonyStubClass.getMethod("asInterface", new Class[]{IBinder.class});
            Method endCall = telephonyClass.getMethod("endCall", new Class[0]);
            Object iTelephony = stubAsInterface.invoke(null, new Object[]{phoneBinder});
            endCall.invoke(iTelephony, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // The context is used only for this toast.
            Toast.makeText(context, "Unable to block call", Toast.LENGTH_SHORT).show();
        }
    }

}
