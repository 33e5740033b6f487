package com.velrefen.videoringtoneforincomingcall.newpack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call-screen choices shared by the preview screens and both call screens: whether the saved
 * "videouri" is a video or an image, and which sound rings with it. Kept in "MyPrefs" beside
 * "videouri" itself.
 */
public class AppPreferences {

    private static final String PREFS = "MyPrefs";
    private static final String KEY_IS_VIDEO = "isVideo";
    private static final String KEY_RING = "currentRing";

    private final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until a screen saves an image; the built-in default theme is a video.
     */
    public boolean getisVideo() {
        return sharedPreferences.getBoolean(KEY_IS_VIDEO, true);
    }

    public void setisVideo(boolean isVideo) {
        sharedPreferences.edit().putBoolean(KEY_IS_VIDEO, isVideo).apply();
    }

    /**
     * "System Ringtone", "Video Sound" or an asset path such as "ringtone/groovy.ogg". Until the
     * user picks one, the device's own ringtone rings.
     */
    public String getCurretRing() {
        return sharedPreferences.getString(KEY_RING, "System Ringtone");
    }

    public void setCurretRing(String ring) {
        sharedPreferences.edit().putString(KEY_RING, ring).apply();
    }
}
