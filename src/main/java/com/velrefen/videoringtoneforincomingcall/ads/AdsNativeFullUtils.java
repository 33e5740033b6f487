package com.velrefen.videoringtoneforincomingcall.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Shows a full-screen AdMob native ad in a container (main_full_native's nativeView1.flNativeAds)
 * and reports the outcome through AdsInterface: the big block's logic, with the full-screen
 * preload and layout.
 */
public class AdsNativeFullUtils extends AdsNativeBigUtils {

    public AdsNativeFullUtils(Context context) {
        super(context, R.layout.ads_native_full_view);
    }

    @Override
    NativeAd takePreloaded(AdsPreloadUtils adsPreloadUtils) {
        NativeAd nativeAd = adsPreloadUtils == null ? null : adsPreloadUtils.fullNativeAdmob;
        if (nativeAd != null) {
            adsPreloadUtils.fullNativeAdmob = null;
        }
        return nativeAd;
    }
}
