/*
 * Process-wide singleton that debounces taps by timing successive calls, and resolves named
 * folders under the app's internal files directory, creating them when needed.
 */
package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class MyConstant {
    public long time=0;
    private static MyConstant instance;

    public static synchronized MyConstant getInstance() {
        if (instance == null) {
            instance = new MyConstant();
        }
        return instance;
    }

    /**
     * Returns false when less than 950 ms have passed since the previous call. Every call resets
     * the timestamp, including rejected ones, so steady rapid taps keep being rejected.
     */
    public Boolean clicked(){
        long now = SystemClock.elapsedRealtime();
        long diff=now-time;
        time=now;
        Log.v("AAA","time diff : "+diff);
        if(diff<950){

            return false;
        }else{
            return true;
        }
    }

    /**
     * Same check with a caller-chosen threshold in milliseconds; both overloads share one
     * timestamp.
     */
    public Boolean clicked(int threshold){
        long now = SystemClock.elapsedRealtime();
        long diff=now-time;
        time=now;
        Log.v("AAA","time diff : "+diff);
        if(diff<threshold){
            return false;
        }else{
            return true;
        }
    }

    public File getAutoImageFolder(Context mContext){
        File file = mContext.getFilesDir();
        File mFolder = new File(file, "AutoImage");
        // The result of mkdirs is ignored, so the folder is returned even if it could not be
        // created.
        mFolder.mkdirs();
        return mFolder;
    }

    public File getVideoFolder(Context mContext,String foldername){
        File file = mContext.getFilesDir();
        File mFolder = new File(file, foldername);
        mFolder.mkdirs();
        return mFolder;
    }
}
