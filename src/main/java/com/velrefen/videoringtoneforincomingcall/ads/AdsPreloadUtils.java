package com.velrefen.videoringtoneforincomingcall.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads ads ahead of the screen that shows them. Native ads are kept in the instance's fields and
 * the interstitial in the shared static field that AdsLoadUtil reads. An id of "11", a null id or
 * no network loads nothing and leaves the fields as they are.
 */
public class AdsPreloadUtils {

    Activity activity;

    /** The preloaded interstitial; AdsLoadUtil empties it once the ad is shown. */
    public static InterstitialAd interstitialAdmob;

    public NativeAd bigNativeAdmob;
    public AdLoader bigNativeAdLoader;
    public NativeAd fullNativeAdmob;

    public AdsPreloadUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Preloads the full-screen native ad into fullNativeAdmob.
     */
    public void callPreloadFullNative(String id) {
        loadNative(id, true, null);
    }

    /**
     * Preloads the big native ad into bigNativeAdmob; bigNativeAdLoader is the loader in use.
     */
    public void callPreloadBigNative(String id) {
        bigNativeAdLoader = loadNative(id, false, null);
    }

    /**
     * Like callPreloadBigNative, but the caller hears when the load is over: nextActivity runs
     * once, after a load or a failure, and at once when nothing is loaded. bigNativeAdmob then
     * tells which way it went.
     */
    public void callCustomPreloadBigNative(String id, final FullscreenAds fullscreenAds) {
        bigNativeAdLoader = loadNative(id, false, fullscreenAds);
    }

    /**
     * Loads a native ad into fullNativeAdmob or bigNativeAdmob (null on failure) and then tells
     * done, if given. Returns the loader, or null when nothing is loaded.
     */
    private AdLoader loadNative(String id, final boolean full, final FullscreenAds done) {
        if (isNetworkAvailable() && id != null && !id.equalsIgnoreCase("11")) {
            try {
                AdLoader adLoader = new AdLoader.Builder(activity, id)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                loaded(nativeAd, full, done);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                loaded(null, full, done);
                            }
                        })
                        .withNativeAdOptions(getNativeAdOptions())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
                return adLoader;
            } catch (Exception e) {
                Log.e("TAG", "loadNative: " + e);
            }
        }
        loaded(null, full, done);
        return null;
    }

    private void loaded(NativeAd nativeAd, boolean full, FullscreenAds done) {
        if (full) {
            fullNativeAdmob = nativeAd;
        } else {
            bigNativeAdmob = nativeAd;
        }
        if (done != null) {
            done.nextActivity();
        }
    }

    /**
     * Preloads an interstitial into the shared interstitialAdmob.
     */
    public void callPreloadInterstitial(String id) {
        if (isNetworkAvailable() && id != null && !id.equalsIgnoreCase("11")) {
            try {
                InterstitialAd.load(activity, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAdmob = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAdmob = null;
                    }
                });
            } catch (Exception e) {
                Log.e("TAG", "callPreloadInterstitial: " + e);
            }
        }
    }

    private NativeAdOptions getNativeAdOptions() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        return new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
    }

    public interface FullscreenAds {
        void nextActivity();
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
