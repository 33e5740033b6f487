// Stand-in for Google's AdMob SDK (not served here): an ad network that never fills; called members only.
package com.google.android.gms.ads;

/** Video options of a native ad request. No ad ever loads, so they change nothing. */
public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
