/*
 * Shows a full-screen app-open ad each time the process comes back to the foreground, and keeps
 * one such ad loaded for reuse. The application registers itself for activity callbacks, which
 * keep currentActivity up to date, and for process lifecycle events, so ON_START calls
 * onMoveToForeground. The inner AppOpenAdManager owns the loaded ad, its load time and the loading
 * and showing flags. Having no ad, dismissing one or failing to show one each starts a fresh load.
 * The ad is displayed over currentActivity, so an activity must have started before any show.
 */
package com.velrefen.videoringtoneforincomingcall.font;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.videoringtoneforincomingcall.PrivacyPolicy;
import com.velrefen.videoringtoneforincomingcall.Splash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private Context mContext;
    /**
     * Last activity started while no ad was on screen; the ad is shown over it and the consent
     * request is built from it.
     */
    public Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAdManager appOpenAdManager;
    /**
     * When true, the foreground ad is skipped; nothing in this class changes it, so other code
     * must set and clear it.
     */
    public static boolean needToShow = false;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else so currentActivity is tracked from the very first
        // activity start.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Process-wide ON_START fires when an activity starts after all were stopped, not on every
        // screen change, so the ad appears on return to the app.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Skips the ad over the splash and privacy policy screens and while needToShow is set;
     * otherwise shows a loaded ad or, lacking one, starts a load.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        if (currentActivity instanceof Splash || currentActivity instanceof PrivacyPolicy || needToShow) {
        } else {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is on screen do not replace currentActivity, so it keeps
        // pointing at the screen beneath the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    /**
     * Lets code outside the manager show the ad and continue when it is done; the listener runs at
     * once if no ad is ready.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * Called when a show attempt ends, whether the ad was dismissed, failed to show or was never
     * available.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public class AppOpenAdManager {
        private static final String LOG_TAG = "AppOpenAdManager";
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        /**
         * Set when the last load failed and cleared at the start of the next load; readable
         * through this field or isFaildLoadingAd().
         */
        public boolean isFaildLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch when the held ad loaded; 0 before the first load.
         */
        private long loadTime = 0;

        /**
         * Starts an asynchronous load unless one is running or a fresh ad is held; an ad older
         * than four hours does not block, and a successful load replaces it.
         */
        public void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isFaildLoadingAd = false;
            isLoadingAd = true;
            // A new callback per load, stored in the application's field; on success it stamps
            // loadTime, which starts the four-hour window.
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                            Log.d(LOG_TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            isFaildLoadingAd = true;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    };
            AdRequest request = getAdRequest();
            // The ad unit id comes from Splash.appopen and the ad is requested in portrait.
            AppOpenAd.load(
                    context, Splash.appopen, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }

        private AdRequest getAdRequest() {
            // Uses the consent-aware request built from currentActivity; any exception falls back
            // to a plain request.
            try {
                return ConsentSDK.getAdRequest(currentActivity);
            } catch (Exception e) {
                return new AdRequest.Builder().build();
            }
        }

        /**
         * With numHours 4 the limit is 3600000 * 4 = 14400000 ms: an ad loaded 5 hours ago
         * (18000000 ms) gives false, one loaded 3 hours ago (10800000 ms) gives true.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * An ad counts only if it is held and younger than four hours, so a stale ad is treated as
         * missing.
         */
        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        private void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    });
        }

        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // A second show is refused while the first is on screen, and the listener is not
            // called in that case.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // With no usable ad the listener runs at once so the caller is not held up, and a load
            // starts for the next attempt.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad must be cleared before reloading: loadAd returns early
                            // while isAdAvailable is true, so an ad left in place would block the
                            // next load.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Same reset as on dismiss, so the failed ad is not retried and a new
                            // one loads.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the SDK reports the ad on screen; onActivityStarted
                            // reads it to leave currentActivity unchanged.
                            isShowingAd = true;
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    };
            // Shown over currentActivity rather than the activity argument, which serves only as
            // the context for the next load.
            appOpenAd.show(currentActivity, fullScreenContentCallback);
        }
    }
}
