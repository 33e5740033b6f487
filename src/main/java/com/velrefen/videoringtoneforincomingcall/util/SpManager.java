package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * App-wide settings in one private preferences file. init must run first; BaseActivity does it
 * for every screen.
 */
public class SpManager {

    private static final String PREFS = "SpManager";
    private static final String IS_FIRST_TIME = "isFirstTime";
    private static final String LANGUAGE_CODE = "languageCode";
    private static final String LANGUAGE_CODE_SNIP = "languageCodeSnip";
    private static final String LANGUAGE_SELECTED = "languageSelected";

    private static Context context;
    private static SharedPreferences preferences;

    public static void init(Context con) {
        context = con.getApplicationContext() != null ? con.getApplicationContext() : con;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until the intro guide has been finished once.
     */
    public static boolean getIsFirstTime() {
        return preferences.getBoolean(IS_FIRST_TIME, true);
    }

    public static void setIsFirstTime(boolean isFirstTime) {
        preferences.edit().putBoolean(IS_FIRST_TIME, isFirstTime).apply();
    }

    /**
     * The language in use, set when the choice is saved. English until then.
     */
    public static String getLanguageCode() {
        return preferences.getString(LANGUAGE_CODE, "en");
    }

    public static void setLanguageCode(String code) {
        preferences.edit().putString(LANGUAGE_CODE, code).apply();
    }

    /**
     * The language tapped in the list but not saved yet. It starts as the language in use.
     */
    public static String getLanguageCodeSnip() {
        return preferences.getString(LANGUAGE_CODE_SNIP, getLanguageCode());
    }

    public static void setLanguageCodeSnip(String code) {
        preferences.edit().putString(LANGUAGE_CODE_SNIP, code).apply();
    }

    public static void setLanguageSelected(boolean selected) {
        preferences.edit().putBoolean(LANGUAGE_SELECTED, selected).apply();
    }

    /**
     * True for a device in India: a SIM from India, or else the India time zone.
     */
    public static boolean isIndian() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && !simCountry.isEmpty()) {
                return simCountry.equalsIgnoreCase("in");
            }
        }
        String zone = TimeZone.getDefault().getID();
        return zone.equals("Asia/Kolkata") || zone.equals("Asia/Calcutta");
    }
}
