/*
 * Shows AdMob interstitials and reports the outcome through the two-method FullscreenAds callback.
 * callAdMobAds first uses the interstitial held in AdsPreloadUtils, showing a non-cancelable
 * progress dialog for one second before the ad appears. If no preloaded ad exists, it loads one on
 * the spot, but only when AdsVariable.ads_loading_flg is "1". callAdMobAdsSplash always loads a
 * new ad. MyApplication.needToShow is set true just before an ad is shown, and false on dismissal
 * or on a load or show failure. Every dismissal starts a new preload through AdsPreloadUtils,
 * which refills the shared ad for the next call.
 */
package com.velrefen.videoringtoneforincomingcall.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsLoadUtil {

    /**
     * This context serves the connectivity check and is also used to build the dialog, so it has
     * to be able to host a dialog window, such as an Activity.
     */
    Context context;

    /**
     * One dialog is built per instance. Every show and dismiss is guarded by isShowing and wrapped
     * in try/catch, so an exception from a window that has gone away is swallowed and does not
     * stop the callback that follows.
     */
    ProgressDialog progressDialog;

    public AdsLoadUtil(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Showing Ads...");
    }

    /**
     * Checks run in this order: network, then id, then the preloaded ad, then an on-demand load if
     * the flag allows it. Each failed check removes the dialog and calls loadToFail. On success,
     * nextActivity arrives later from the ad callback, so fullscreenAds must stay usable until
     * then.
     */
    public void callAdMobAds(String id, final Activity activity, final FullscreenAds fullscreenAds){

        if (isNetworkAvailable()){

            // "11" means ads are switched off for this slot
            if (id != null && !id.equalsIgnoreCase("11")){

                try {

                    // A preloaded ad can be shown only once, because onAdShowedFullScreenContent
                    // clears the shared reference and later calls then fall through to the load
                    // branch.
                    if (AdsPreloadUtils.interstitialAdmob != null && !id.equalsIgnoreCase("11")){
                        // The flag is raised before the dialog appears and stays true until the ad
                        // is dismissed or fails to show.
                        MyApplication.needToShow = true;
                        AdsPreloadUtils.interstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                MyApplication.needToShow = false;
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e){}
                                // On dismissal the steps run in order: the dialog is removed, the
                                // caller moves on through nextActivity, and then a fresh preload
                                // using fullscreen_preload refills
                                // AdsPreloadUtils.interstitialAdmob.
                                fullscreenAds.nextActivity();

                                AdsPreloadUtils ads = new AdsPreloadUtils(activity);
                                ads.callPreloadInterstitial(AdsVariable.fullscreen_preload);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                MyApplication.needToShow = false;
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e){}
                                fullscreenAds.loadToFail();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The reference is cleared as soon as the ad is on screen, not at
                                // dismissal, so no other call can show the same ad while it is
                                // open.
                                AdsPreloadUtils.interstitialAdmob = null;

                                try {
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e){}
                            }
                        });

                        try {
                            if (progressDialog != null && !progressDialog.isShowing()){
                                progressDialog.show();
                            }
                        } catch (Exception e){}

                        // The dialog stays up for one second before the ad shows. The Handler is
                        // built inside runOnUiThread, so it posts to the main looper.
                        // A second call within that second finds the ad already shown and taken.
                        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
                            if (AdsPreloadUtils.interstitialAdmob != null)
                                AdsPreloadUtils.interstitialAdmob.show(activity);
                        }, 1000));
                    }
                    else {
                        // This branch runs only when no ad is preloaded. An on-demand load happens
                        // only if ads_loading_flg equals "1"; otherwise the else branch fails at
                        // once.
                        if (!id.equalsIgnoreCase("11") && AdsVariable.ads_loading_flg.equalsIgnoreCase("1")){
                            try {
                                if (progressDialog != null && !progressDialog.isShowing()){
                                    progressDialog.show();
                                }
                            } catch (Exception e){}
                            // The dialog shown just above stays up for the whole network load,
                            // then comes down in whichever load callback fires.
                            InterstitialAd.load(activity, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e){}
                                    MyApplication.needToShow = false;
                                    fullscreenAds.loadToFail();

                                }
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {

                                    // The callback is attached before show so that dismissal and
                                    // show failure reach fullscreenAds. This ad is local to the
                                    // call, so nothing here touches
                                    // AdsPreloadUtils.interstitialAdmob, and
                                    // onAdShowedFullScreenContent is left empty.
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            MyApplication.needToShow = false;
                                            try {
                                                if (progressDialog != null && progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                            } catch (Exception e){}
                                            fullscreenAds.nextActivity();

                                            AdsPreloadUtils ads = new AdsPreloadUtils(activity);
                                            ads.callPreloadInterstitial(AdsVariable.fullscreen_preload);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            MyApplication.needToShow = false;
                                            try {
                                                if (progressDialog != null && progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                            } catch (Exception e){}
                                            fullscreenAds.loadToFail();

                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {

                                        }
                                    });

                                    MyApplication.needToShow = true;
                                    interstitialAd.show(activity);

                                    // The dialog is removed right after show is requested, so it
                                    // does not stay on top of the ad.
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e){}
                                }
                            });
                        }
                        else {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e){}
                            fullscreenAds.loadToFail();
                        }
                    }
                }catch (Exception e){
                    try {
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e1){
                        Log.e("TAG", "callAdMobAds: "+e1 );
                    }
                    Log.e("TAG", "callAdMobAds: "+e );

                    fullscreenAds.loadToFail();
                }
            }
            else {
                try {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                } catch (Exception e){Log.e("TAG", "callAdMobAds:1 "+e );}
                Log.e("TAG", "callAdMobAds: else   " );
                fullscreenAds.loadToFail();
            }
        }
        else {
            try {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            } catch (Exception e){Log.e("TAG", "callAdMobAds:1 "+e );}
            fullscreenAds.loadToFail();
        }
    }

    /**
     * This splash variant ignores both AdsPreloadUtils.interstitialAdmob and ads_loading_flg. It
     * always loads with the given id and never calls progressDialog.show, so failures go straight
     * to loadToFail.
     */
    public void callAdMobAdsSplash(String id,final Activity activity, final FullscreenAds fullscreenAds){
        if (isNetworkAvailable()){
            if (id != null && !id.equalsIgnoreCase("11")){

                try {
                    if (!id.equalsIgnoreCase("11")){
                        InterstitialAd.load(activity, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                MyApplication.needToShow = false;
                                fullscreenAds.loadToFail();

                            }
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The show callbacks are set on the newly loaded ad before it is
                            // shown, just as in the on-demand branch of callAdMobAds.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.needToShow = false;

                                        fullscreenAds.nextActivity();

                                        // Dismissing the splash ad still starts a preload, so a
                                        // later callAdMobAds can find a ready ad in
                                        // AdsPreloadUtils.interstitialAdmob.
                                        AdsPreloadUtils ads = new AdsPreloadUtils(activity);
                                        ads.callPreloadInterstitial(AdsVariable.fullscreen_preload);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.needToShow = false;
                                        fullscreenAds.loadToFail();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                                // needToShow goes true right before show and drops back to false
                                // in the dismiss or show-failure callbacks above.
                                MyApplication.needToShow = true;
                                interstitialAd.show(activity);

                                try {
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e){}
                            }
                        });
                    }
                    else {
                        fullscreenAds.loadToFail();
                    }
                }catch (Exception e){
                    fullscreenAds.loadToFail();
                }
            }
            else {
                fullscreenAds.loadToFail();
            }
        }
        else {
            fullscreenAds.loadToFail();
        }
    }



    /**
     * nextActivity fires only after a shown ad is dismissed. loadToFail fires on the failure
     * paths: no network, a null or "11" id, a disabled on-demand load, load or show errors, and
     * synchronous exceptions.
     */
    public interface FullscreenAds{
        void nextActivity();
        void loadToFail();
    }

    /**
     * Returns true only when getActiveNetworkInfo gives a network that reports itself connected. A
     * null result counts as offline, so every ad call then fails at once through loadToFail.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
