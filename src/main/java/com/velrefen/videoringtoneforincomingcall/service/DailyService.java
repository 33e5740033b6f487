package com.velrefen.videoringtoneforincomingcall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main screen when it is not already running. Nothing in the app gives it work
 * to do, so it keeps nothing running: each start stops it again at once.
 */
public class DailyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
