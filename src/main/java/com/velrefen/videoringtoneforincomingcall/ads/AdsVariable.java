package com.velrefen.videoringtoneforincomingcall.ads;

/**
 * Ad unit ids and flags, filled from the remote ad config by AdsSplashUtils. Every id defaults to
 * "11", which means no ad for that slot, so the app runs ad-free until a config is read.
 */
public class AdsVariable {

    // banners
    public static String banner_colorTheme = "11";
    public static String banner_Dev_st_theme = "11";
    public static String banner_imagecrop = "11";
    public static String banner_selectbutton = "11";

    // interstitials
    public static String full_Start_Activity = "11";
    public static String full_SelectVideoPreview = "11";
    public static String fullscreen_imagecrop = "11";
    public static String fullscreen_preload = "11";

    // natives
    public static String native_intro_full_screen = "11";
    public static String native_language_second = "11";
    public static String native_language_second_high = "11";
    public static String native_start_screen_high = "11";
    public static String native_start_screen_normal = "11";
    public static String new_native_launguage = "11";

    /**
     * "1" lets AdsLoadUtil load an interstitial on demand when none is preloaded; any other value
     * fails straight away.
     */
    public static String ads_loading_flg = "0";
    /**
     * "0" makes every tap on the main screen try an interstitial; any other value tries one on
     * every other tap.
     */
    public static String startFlagOnline = "1";
    /**
     * "0" makes every save in DEV_ST_PreviewSet try an interstitial; any other value tries one on
     * every other save.
     */
    public static String selectVideoPreviewFlagOnline = "1";

    // Preloaded ads handed from one screen to the next.
    public static AdsPreloadUtils languagePreload;
    public static AdsPreloadUtils adsPreloadUtilsLanguage2;
    public static AdsPreloadUtils adsPreloadUtilsIntro;
    public static AdsPreloadUtils introPreload;
    public static AdsPreloadUtils startPreload;
}
