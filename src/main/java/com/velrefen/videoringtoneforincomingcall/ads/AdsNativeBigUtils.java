/*
 * Shows an AdMob native ad inside a container and tells the caller the outcome through
 * AdsInterface. A call first takes any ad already preloaded in AdsPreloadUtils; otherwise it
 * starts a load through AdLoader, and callAdMobNativeDouble chains two ad ids. Either way the ad
 * reaches showNative, which inflates adLayout, fills it in populateNativeAdView, swaps it into the
 * container and then calls nextActivity. AdsNativeFullUtils reuses all of this, changing only the
 * layout and which preloaded field takePreloaded reads.
 */
package com.velrefen.videoringtoneforincomingcall.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Shows a big AdMob native ad in a container (main_big_native's nativeView1.flNativeAds) and
 * reports the outcome through AdsInterface.
 */
public class AdsNativeBigUtils {

    Context context;
    /**
     * Inflated once per shown ad. Its root must be a NativeAdView holding the ids that
     * populateNativeAdView looks up, because showNative casts the inflated view without a check.
     */
    private final int adLayout;

    public AdsNativeBigUtils(Context context) {
        this(context, R.layout.ads_native_big_view);
    }

    /**
     * Lets a subclass pick its own layout, as AdsNativeFullUtils does with the full-screen one.
     */
    AdsNativeBigUtils(Context context, int adLayout) {
        this.context = context;
        this.adLayout = adLayout;
    }

    /**
     * Takes the preloaded ad that this kind of block shows, leaving none behind.
     */
    NativeAd takePreloaded(AdsPreloadUtils adsPreloadUtils) {
        NativeAd nativeAd = adsPreloadUtils == null ? null : adsPreloadUtils.bigNativeAdmob;
        if (nativeAd != null) {
            // Clearing the field means a later call with the same AdsPreloadUtils starts a fresh
            // load rather than handing the same NativeAd to a second view.
            adsPreloadUtils.bigNativeAdmob = null;
        }
        return nativeAd;
    }

    /**
     * The rounded card drawn behind the ad block.
     */
    public GradientDrawable getRoundRectForBg() {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 12 dp; on a screen with density 2.75 this is a 33 px radius.
        drawable.setCornerRadius(12 * density);
        drawable.setColor(ContextCompat.getColor(context, R.color.ads_card_bg));
        // The 1 dp stroke is cut to whole pixels, so density 2.75 draws a 2 px border.
        drawable.setStroke((int) density, ContextCompat.getColor(context, R.color.ads_card_stroke));
        return drawable;
    }

    /**
     * The ad preloaded in adsPreloadUtils is shown when there is one, and is then used up.
     * Otherwise an ad is loaded with id. nextActivity runs once the ad is in the container;
     * loadToFail runs when the load fails, and at once when there is no network or the id is null
     * or "11".
     */
    public void callAdMobNative(AdsPreloadUtils adsPreloadUtils, FrameLayout container, String id, Activity activity, AdsInterface adsInterface) {
        // A preloaded ad is shown even when id is null or "11", because id is only read on the
        // load path.
        NativeAd nativeAd = takePreloaded(adsPreloadUtils);
        if (nativeAd != null) {
            showNative(nativeAd, container, activity, adsInterface);
        } else {
            loadNative(container, id, activity, adsInterface);
        }
    }

    /**
     * Same as callAdMobNative, but a load tries idHigh first and falls back to idNormal when idHigh
     * is "11" or fails.
     */
    public void callAdMobNativeDouble(AdsPreloadUtils adsPreloadUtils, final FrameLayout container, String idHigh, final String idNormal, final Activity activity, final AdsInterface adsInterface) {
        NativeAd nativeAd = takePreloaded(adsPreloadUtils);
        if (nativeAd != null) {
            showNative(nativeAd, container, activity, adsInterface);
        } else if (idHigh != null && !idHigh.equalsIgnoreCase("11")) {
            // Wraps the caller's interface so a failure on idHigh retries with idNormal. Only the
            // idNormal attempt can reach the caller's loadToFail. With no network, both attempts
            // fail at once, one after the other, and the caller hears a single loadToFail before
            // this method returns.
            loadNative(container, idHigh, activity, new AdsInterface() {
                @Override
                public void nextActivity() {
                    adsInterface.nextActivity();
                }

                @Override
                public void loadToFail() {
                    loadNative(container, idNormal, activity, adsInterface);
                }
            });
        } else {
            // Taken when idHigh is null or "11"; idNormal is then the only attempt.
            loadNative(container, idNormal, activity, adsInterface);
        }
    }

    private void loadNative(final FrameLayout container, String id, final Activity activity, final AdsInterface adsInterface) {
        if (isNetworkAvailable() && id != null && !id.equalsIgnoreCase("11")) {
            try {
                // Video assets in the ad start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                AdLoader adLoader = new AdLoader.Builder(activity, id)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                showNative(nativeAd, container, activity, adsInterface);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                adsInterface.loadToFail();
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                        .build();
                // The load runs asynchronously; the result arrives through exactly one of the two
                // listeners above.
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                Log.e("TAG", "callAdMobNative: " + e);
                // An exception while building or starting the load is reported the same way as a
                // failed load.
                adsInterface.loadToFail();
            }
        } else {
            adsInterface.loadToFail();
        }
    }

    /**
     * When the ad is dropped because the activity is closing, neither nextActivity nor loadToFail
     * is called. On the preloaded path, nextActivity runs before callAdMobNative returns.
     */
    private void showNative(NativeAd nativeAd, FrameLayout container, Activity activity, AdsInterface adsInterface) {
        // An ad that arrives after the screen is gone is dropped.
        if (activity.isDestroyed() || activity.isFinishing()) {
            nativeAd.destroy();
            return;
        }
        // Passing the container gives the inflated view its layout params. attachToRoot is false
        // so that removeAllViews can clear the old ad before the new one is added.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(adLayout, container, false);
        populateNativeAdView(nativeAd, adView);
        container.removeAllViews();
        container.addView(adView);
        adsInterface.nextActivity();
    }

    /**
     * Registers the asset views and fills them; optional assets that are missing are hidden.
     * setNativeAd comes last.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        // The headline is in every native ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // INVISIBLE keeps the body's space in the layout. The icon below uses GONE, so a missing
        // icon collapses its slot instead.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    public interface AdsInterface {
        void nextActivity();
        void loadToFail();
    }

    /**
     * Checks only that there is a connected active network, using the context given to the
     * constructor; it does not test whether an ad server can be reached.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
