package com.velrefen.videoringtoneforincomingcall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velrefen.videoringtoneforincomingcall.DEV_ST_IncomingActivity;

/**
 * Runs while a call rings when this app is not the default dialer. MyReceiver starts it on
 * RINGING (after saving MyReceiver.incomingNumber) and stops it on OFFHOOK or IDLE. Starting it
 * opens DEV_ST_IncomingActivity for that number; stopping it closes that screen again.
 */
public class DEV_ST_CallerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The boot receiver starts it with no call ringing; there is nothing to show then.
        if (MyReceiver.incomingNumber == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Intent incoming = new Intent(this, DEV_ST_IncomingActivity.class);
        incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        incoming.putExtra("number", MyReceiver.incomingNumber);
        startActivity(incoming);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The call was answered, declined or ended: the ringing screen goes away.
        if (DEV_ST_IncomingActivity.myContext != null) {
            DEV_ST_IncomingActivity.myContext.finish();
            DEV_ST_IncomingActivity.myContext = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
