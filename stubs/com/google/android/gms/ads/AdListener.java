// Stand-in for Google's AdMob SDK (not served here): an ad network that never fills; called members only.
package com.google.android.gms.ads;

/**
 * Callbacks of the old-style ads (AdView, the old InterstitialAd, AdLoader). Every method is a
 * no-op to override. A failed load calls both failure forms: first the int one, then the
 * LoadAdError one.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
