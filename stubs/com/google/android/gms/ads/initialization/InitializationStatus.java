// Stand-in for Google's AdMob SDK (not served here): an ad network that never fills; called members only.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize reports. The project reads nothing from it. */
public interface InitializationStatus {
}
