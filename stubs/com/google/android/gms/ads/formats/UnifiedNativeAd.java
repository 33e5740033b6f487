// Stand-in for Google's AdMob SDK (not served here): an ad network that never fills; called members only.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** An old-style native ad. None is ever loaded here; the type exists for the callers' code. */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
