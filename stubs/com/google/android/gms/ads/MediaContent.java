// Stand-in for Google's AdMob SDK (not served here): an ad network that never fills; called members only.
package com.google.android.gms.ads;

/** The media (image or video) of a native ad, as returned by nativead.NativeAd.getMediaContent(). */
public interface MediaContent {
}
