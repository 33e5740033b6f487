// Stand-in for the ConsentSDK consent library (not served here): it treats every user as outside
// the EEA, so no consent form is ever needed or shown; called members only.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    private ConsentSDK() {
    }

    /** A plain ad request: outside the EEA no consent extras are added. */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Always false: the stand-in treats the user as outside the EEA. */
    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    /**
     * No form to show: the callback is called at once with false (not in the EEA). Callers
     * dismiss {@link Builder#dialog} inside the callback, which is always there to dismiss.
     */
    public void checkConsent(ConsentCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public interface ConsentCallback {

        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    /**
     * The consent dialog handle that callers dismiss. The stand-in never shows a dialog, so
     * dismissing it does nothing.
     */
    public static final class ConsentDialog {

        private ConsentDialog() {
        }

        public void dismiss() {
        }
    }

    public static class Builder {

        /** Never null, so callers can dismiss it from any consent callback. */
        public static final ConsentDialog dialog = new ConsentDialog();

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicyUrl) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
