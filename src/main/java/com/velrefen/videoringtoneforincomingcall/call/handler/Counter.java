/*
 * Fires a callback once a second: start stores the listener and posts a runnable that calls onTick
 * and then reposts itself 1000 ms later. The loop continues until stop removes it. getCounter
 * hands out one shared instance.
 */
package com.velrefen.videoringtoneforincomingcall.call.handler;

import android.os.Handler;
import android.os.Looper;

public class Counter {
    private static Counter counter;
    /**
     * Bound to the looper of the thread that first calls getCounter, so ticks run on that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }

            handler.postDelayed(runnable, 1000);
        }
    };

    private CounterListener listener;

    public static Counter getCounter() {
        if (counter == null) {
            counter = new Counter();
        }
        return counter;
    }

    public void start(CounterListener listener) {
        this.listener = listener;
        handler.postDelayed(runnable, 1000);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }

    public interface CounterListener {
        void onTick();
    }
}
