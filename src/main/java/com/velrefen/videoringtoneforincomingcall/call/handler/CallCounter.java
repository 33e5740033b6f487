/*
 * Counts how long a telecom Call has lasted, in one-second ticks on a Handler. Call listener() and
 * then start(call). From then on each tick adds 1000 ms, stores the running total in a static map
 * keyed by the caller's number, reports it to the listener and schedules the next tick. finish()
 * removes the map entry and stops the ticks. The map is shared by every instance, so two counters
 * for the same number write to one entry.
 */
package com.velrefen.videoringtoneforincomingcall.call.handler;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.util.Log;

import java.util.HashMap;

public class CallCounter {
    public static final String TAG = "CallCounter";
    /**
     * Maps a number, or "Conference" when the call has no handle, to its elapsed milliseconds. Any
     * counter can read it.
     */
    public static final HashMap<String, Long> mapCounterMillis = new HashMap<>();
    /**
     * Posts to the looper of the thread that builds the counter.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable runnable = new Runnable() {
        public void run() {
            String number = getNumber(call);
            if (number == null) {
                number = "Conference";
            }
            // The first tick comes 1000 ms after start, so the totals go 1000, 2000, 3000 and so
            // on.
            totalMillis = totalMillis + 1000;
            if (mapCounterMillis != null) {
                mapCounterMillis.put(number, totalMillis);
            }
            if (listener != null) {
                listener.onTick(call, totalMillis);
            } else {
                Log.d(TAG, "run: counter listener null");
            }
            handler.postDelayed(runnable, 1000);
        }
    };
    private CallCounterListener listener;
    private Call call;
    private long totalMillis;

    /**
     * Returns a new counter on every call, not a shared one.
     */
    public static CallCounter getInstance() {
        return new CallCounter();
    }

    public CallCounter listener(CallCounterListener listener) {
        this.listener = listener;
        return this;
    }

    public CallCounter start(Call call) {

        this.call = call;
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 1000);
        }
        return this;
    }

    public void finish() {
        String number = getNumber(call);
        if (number == null) {
            number = "Conference";
        }
        mapCounterMillis.remove(number);
        if (handler != null && runnable != null) handler.removeCallbacks(runnable);
        // With handler and runnable set to null, a later start() skips posting, so a finished
        // counter cannot be started again.
        handler = null;
        runnable = null;
    }

    public String getNumber(Call call) {
        String number = null;
        if (call != null) {
            Uri handle = call.getDetails().getHandle();
            if (handle != null) {
                // For a handle such as tel:12345, this gives 12345.
                number = handle.getSchemeSpecificPart();
            }
        }
        return number;
    }


    public interface CallCounterListener {
        void onTick(Call call, long millis);


    }
}
