package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import java.lang.reflect.Method;

public class BlockContact {

    /**
     * Tries to end the current call through reflected telephony classes. Any lookup or invocation
     * failure is caught and shown as a short toast rather than thrown.
     */
    public static void number(Context context) {
        try {
            Class clazz = Class.forName("com.android.internal.telephony.ITelephony");
            Class clazz2 = clazz.getClasses()[0];
            Object obj;
            Class clazz3 = Class.forName("android.os.ServiceManager");
            Class clazz4 = Class.forName("android.os.ServiceManagerNative");
            Method method2 = clazz3.getMethod("getService", new Class[]{String.class});
            Method method3 = clazz4.getMethod("asInterface", new Class[]{IBinder.class});
            Binder binder = new Binder();
            binder.attachInterface(null, "fake");
            obj = method2.invoke(method3.invoke(null, new Object[]{binder}), new Object[]{"phone"});
            Method method4 = clazz2.getMethod("asInterface", new Class[]{IBinder.class});
            Method method5 = clazz.getMethod("endCall", new Class[0]);
            Object iTelephony = method4.invoke(null, new Object[]{obj});
            method5.invoke(iTelephony, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to block call", Toast.LENGTH_SHORT).show();
        }
    }

}
