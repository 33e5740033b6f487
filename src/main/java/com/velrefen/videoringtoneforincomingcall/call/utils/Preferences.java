/*
 * Wraps reads and writes of the app's appearance settings and its flash setting as static calls,
 * so callers need only a Context. Each getter supplies its own default when its key is absent.
 * Because writes go through apply, a read made right after a set in the same process sees the new
 * value, while the disk write may still be pending.
 */
package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Static accessors over the default shared preferences (the flash setting: "MyPrefs"). Writes use
 * apply, so they reach storage asynchronously.
 */
public class Preferences {

  public static void setCallerTheme(Context context, String theme) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("caller_theme", theme)
        .apply();
  }

  public static String getCallerTheme(Context context) {
    // The default is rebuilt on each call from the context's package name, so the URI points into
    // that package's resources.
    String DefaultTheme = "android.resource://" + context.getPackageName() + "/2131755010";
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("caller_theme", DefaultTheme);
  }

  public static void setVideoTheme(Context context, String theme) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("caller_theme", theme)
        .apply();
  }

  public static String getVideoTheme(Context context) {
    String DefaultTheme = "android.resource://" + context.getPackageName() + "/2131755010";
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("caller_theme", DefaultTheme);
  }

  public static void setAbstractTheme(Context context, String theme) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("abstract_theme", theme)
        .apply();
  }

  public static String getAbstractTheme(Context context) {
    // An asset-path URI, unlike the resource URIs the other two theme getters fall back to.
    String DefaultTheme = "file:///android_asset/theme/bg01.png";
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("abstract_theme", DefaultTheme);
  }

  public static void setVideoCallerTheme(Context context, boolean value) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean("video_caller_theme", value)
        .apply();
  }

  public static boolean getVideoCallerTheme(Context context) {
    // Defaults to true, so this flag counts as on until false is stored.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("video_caller_theme", true);
  }

  public static void setButtonStyle(Context context, int value) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt("button_style", value)
        .apply();
  }

  public static int getButtonStyle(Context context) {
    // Returns 0 when nothing has been stored.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getInt("button_style", 0);
  }

  /**
   * The flash setting lives in "MyPrefs", where the call screens and MyReceiver read it.
   */
  public static void setFlash(Context context, boolean value) {
    // This writes to a separate named file, not the default preferences the other methods use, so
    // clearing one leaves the other untouched.
    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("flash", value)
        .apply();
  }

  public static boolean getFlash(Context context) {
    // False until setFlash stores true.
    return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        .getBoolean("flash", false);
  }
}
