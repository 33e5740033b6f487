package com.velrefen.videoringtoneforincomingcall.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Puts an adaptive AdMob banner into a container and reports the outcome through AdsInterface.
 */
public class AdsBannerUtils {

    Context context;

    public AdsBannerUtils(Context context) {
        this.context = context;
    }

    /**
     * The banner replaces whatever the container held. nextActivity runs when it loads; loadToFail
     * runs when it fails, and at once when there is no network or the id is null or "11".
     */
    public void callAdMobBanner(final FrameLayout container, String id, final Activity activity, final AdsInterface adsInterface) {
        if (isNetworkAvailable() && id != null && !id.equalsIgnoreCase("11")) {
            try {
                AdView adView = new AdView(activity);
                adView.setAdUnitId(id);
                container.removeAllViews();
                container.addView(adView);
                adView.setAdSize(getAdSize(activity));
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adsInterface.nextActivity();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        adsInterface.loadToFail();
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                Log.e("TAG", "callAdMobBanner: " + e);
                adsInterface.loadToFail();
            }
        } else {
            adsInterface.loadToFail();
        }
    }

    /**
     * The adaptive width is in dp: the screen width in pixels divided by the density.
     */
    private AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public interface AdsInterface {
        void nextActivity();
        void loadToFail();
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
