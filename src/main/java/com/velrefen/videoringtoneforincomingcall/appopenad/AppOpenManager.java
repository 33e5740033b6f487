package com.velrefen.videoringtoneforincomingcall.appopenad;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.velrefen.videoringtoneforincomingcall.PrivacyPolicy;
import com.velrefen.videoringtoneforincomingcall.Splash;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;

/**
 * The older screens' app-open ad hook: when the whole process comes back to the foreground, the
 * Application's app-open ad is shown over the screen in front, unless needToShow is set (the older
 * screens set it around their own full-screen ads). font.MyApplication observes the process
 * itself, so nothing creates this one now.
 */
public class AppOpenManager implements LifecycleObserver {

    public static boolean needToShow = false;
    private final MyApplication application;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Activity activity = application.currentActivity;
        if (activity != null && !(activity instanceof Splash) && !(activity instanceof PrivacyPolicy) && !needToShow) {
            application.showAdIfAvailable(activity, () -> { });
        }
    }
}
