/*
 * Main screen of the video ringtone app: it asks for runtime permissions and, once every one is
 * granted, copies bundled raw videos to files on a background task. It also drives the on/off
 * caller toggle through either the system dialer role or notification-listener access, and stores
 * the outcome as "inCall" in the "MyPrefs" file. Banner, native and interstitial ads are loaded
 * here, and the brand auto-start dialog can appear, both on creation and when the toggle is turned
 * on. The "MyPrefs" handle and editor are opened in init(), so init() has to run before
 * manageDialer(), onoffDialer() or any click that reads them. System results come back through
 * onActivityResult and onRequestPermissionsResult, which re-check the real state instead of
 * trusting the request.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.ResizeHelper;
import com.velrefen.videoringtoneforincomingcall.Activity.SettingActivity;
import com.velrefen.videoringtoneforincomingcall.dialog.RateDialog;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.service.DailyService;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RelativePopupWindow;
import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the four views registered in init(); the other buttons get
 * anonymous listeners in onCreate.
 */
public class DEV_ST_MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static String id="YOUR_SERVER_ID";
    public static String pass="YOUR_SERVER_PASSWORD";
    /*Views*/
    ImageView callerIdIV, previewBtn, diy_theme, ivRate, ivPrivacy, ivSettings;
    View openVideo, bgIV;
    /**
     * Popup window created in init(); the privacy button dismisses it after handling the click.
     */
    RelativePopupWindow window;
    RelativeLayout lmainbg;
    public static Uri videoUri;

    /*Utils*/
    SharedPreferences sharedpreferences;
    /**
     * Name of the private prefs file holding "inCall", "alvideo", "videouri" and "coloruri".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static reference to the most recently created instance, set at the start of onCreate.
     */
    public static Activity mActivity;
    SharedPreferences.Editor editor;
    /**
     * Media URI of the current selection, read from "videouri" when "alvideo" is true and from
     * "coloruri" otherwise.
     */
    String uri;
    public static boolean call;
    /**
     * Cached copy of the "inCall" pref, refreshed in init() and at the start of onoffDialer().
     */
    boolean in = false;
    /**
     * The activity itself used as a Context; the initializer runs during construction, before
     * onCreate.
     */
    Context cn = DEV_ST_MainActivity.this;

    /*Request Codes*/
    private static final int REQ_THEMEACT = 13;

    /*Ads*/
    private FrameLayout adContainerView;
private FrameLayout flNativeAds;
public UnifiedNativeAdView nativeAdView;

    InterstitialAd interstitialAd;
    AdView adView;

    /**
     * These codes route results in onActivityResult; the literal 134 used by checkallpermission is
     * handled alongside REQ_DIALER and REQ_OFFDIALER for the toggle image.
     */
    private static final int REQ_COLORTHEME = 12;
    private static final int REQ_OFFDIALER = 16;
    private static final int REQ_OVERLAY = 10;
    private static final int REQ_DND = 15;
    private static final int REQ_DIALER = 14;

    private static final int REQ_NOTIACCESS = 11;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Kept as a field so the load callback can ask the same loader whether it is still loading.
     */
    private AdLoader adLoader;

    /**
     * Static holder for the native ad most recently shown, set in the load callback.
     */
    public static UnifiedNativeAd unifiedNativeAd1 = null;



    /**
     * Opens the settings screen; the ivSettings listener calls it.
     */
    public void settings(View v){
        startActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_2);
        mActivity = this;
        callerIdIV = findViewById(R.id.ivSwitch);
        openVideo = findViewById(R.id.ivVideos);
        previewBtn = findViewById(R.id.ivPreview);
        bgIV = findViewById(R.id.ivBackgrounds);
        diy_theme = findViewById(R.id.ivDIY);
        ivRate = findViewById(R.id.ivRate);
        ivPrivacy = findViewById(R.id.ivPrivacy);
        ivSettings = findViewById(R.id.ivSettings);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // Both permission flows start here; checkallpermission runs again on every onResume, while
        // the runtime permission request is made only once per creation.
        checkallpermission();
        checkPermissions();

        // init() has to come before the listeners below fire, since the privacy handler dismisses
        // the window it creates.
        init();
        initNativeAdvanceAds();


        // The interstitial is requested whether or not a network is up; only the banner depends on
        // connectivity.
        loadInterstitial();

        if (isNetworkAvailable()) {
            loadBanner();
        }


        diy_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DIYThemeActivity.class));
            }
        });

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings(v);
            }
        });

        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingLayout();
            }
        });

        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page needs a connection, so with no network a toast is shown instead
                // of opening it.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                } else {
                    Toast.makeText(cn, "Please connect to Interenet", Toast.LENGTH_LONG).show();
                }
                window.dismiss();
            }
        });


    }

    /**
     * Runs from onCreate, from every onResume and after DND/overlay results. It does nothing once
     * onlycheckPermissions() passes. The dialer role is asked for (code 134) while another app
     * holds it. On dialer-capable devices DND access is requested before the dialer role's
     * REQ_DIALER request. Other devices are sent to notification-listener settings instead.
     */
    private void checkallpermission() {
        if (!ColorCallUtil.onlycheckPermissions(this)) {
            if (!ColorCallUtil.isDefaultDialer(cn)) ColorCallUtil.setDefaultDialer(this, this.getPackageName(), 134);
            if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName()))
            {
                // DND access comes first; onActivityResult for REQ_DND calls checkallpermission
                // again, so the branch for the dialer role is only reached on a later pass once
                // DND is granted.
                if (!MyUtils.checkDnd(cn))
                    MyUtils.getDndPermission(cn, REQ_DND);
                else if (ColorCallUtil.isDefaultDialer(cn)) ColorCallUtil.setDefaultDialer(cn,cn.getPackageName(), REQ_DIALER);
            }
            else if(!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())){
                MyUtils.checknotificationaccess(this,REQ_NOTIACCESS);
            }
        }
    }


    /**
     * Shows the rating dialog; on completion it resets "rate_count" to 0 in the default shared
     * prefs, which is a separate file from "MyPrefs".
     */
    private void RatingLayout() {
        rateDialog = new RateDialog(this, new RateDialog.onRateListener() {
            @Override
            public void onComplete() {
                PreferenceManager.getDefaultSharedPreferences(DEV_ST_MainActivity.this)
                        .edit()
                        .putInt("rate_count", 0)
                        .apply();
                rateDialog.dismiss();
            }
        });
        // Transparent window background so only the dialog layout's own shape is drawn.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.show();

    }

    /**
     * Assigned before the dialog is shown, so the onComplete callback can reach the instance and
     * dismiss it.
     */
    RateDialog rateDialog;

    /**
     * Opens the prefs and editor that later methods share, restores the toggle state, wires the
     * click targets and starts the background service.
     */
    private void init() {

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        window = new RelativePopupWindow();

        in = sharedpreferences.getBoolean("inCall", false);

        // Chooses which stored URI is current: a video selection versus a colour theme.
        boolean alVideo = sharedpreferences.getBoolean("alvideo", false);

        // Toggle appearance comes from the stored flag, not from a fresh check of the dialer or
        // listener state.
        callerIdIV.setActivated(in);
        if (alVideo) {
            uri = sharedpreferences.getString("videouri", null);
        } else {
            uri = sharedpreferences.getString("coloruri", null);
        }


        bgIV.setOnClickListener(this);
        callerIdIV.setOnClickListener(this);
        openVideo.setOnClickListener(this);
        previewBtn.setOnClickListener(this);


        // Can show the brand auto-start dialog as soon as the screen opens.
        deviceCheck();

        // Starts DailyService only if a service with that class name is not already running.
        if (!isMyServiceRunning(DailyService.class)) {
            startService(new Intent(this, DailyService.class));
        }

    }

    /**
     * Rebuilds "inCall" from the real system state and mirrors it on the toggle. On a device that
     * can use the dialer role, it is true only when onlycheckPermissions passes and the app is the
     * default dialer. Elsewhere it is true only when the app holds notification-listener access.
     * Example: a dialer-capable device whose dialer role went to another app gives false. commit()
     * writes synchronously, so the value is stored before the method returns.
     */
    void manageDialer() {
        if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName())) {
            if (ColorCallUtil.onlycheckPermissions(cn)&&ColorCallUtil.isDefaultDialer(cn)) {
                editor.putBoolean("inCall", true);
                callerIdIV.setActivated(true);
            }
            else     {
                editor.putBoolean("inCall",false);
                callerIdIV.setActivated(false);
            }
        }
        else if(NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext())
                .contains(getApplicationContext().getPackageName()))
        {
            editor.putBoolean("inCall", true);
            callerIdIV.setActivated(true);
        }
        else {
            editor.putBoolean("inCall",false);
            callerIdIV.setActivated(false);

        }
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_COLORTHEME is the code used to start ColorThemeActivity in onClick.
        // The chosen media is re-read from "videouri" or "coloruri" depending on "alvideo".
        if (resultCode == RESULT_OK && requestCode == REQ_COLORTHEME) {
            boolean alVideo = sharedpreferences.getBoolean("alvideo", false);
            if (alVideo) {
                uri = sharedpreferences.getString("videouri", null);
            } else {
                uri = sharedpreferences.getString("coloruri", null);
            }

        }

        // From API 23 the toggle image reflects whether the app is now the default dialer; code
        // 134 only changes the image and does not rewrite "inCall".
        if((requestCode==134||requestCode==REQ_DIALER||requestCode==REQ_OFFDIALER)&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (!ColorCallUtil.isDefaultDialer(cn))callerIdIV.setImageResource( R.drawable.z_off_toggle);
            else{
                callerIdIV.setImageResource( R.drawable.z_on_toggle);
            }
        }
        // After DND or overlay settings the permission chain is run again, so the next missing
        // step is requested, and then the stored flag is refreshed.
        if (requestCode == REQ_DND||requestCode == REQ_OVERLAY) {
            checkallpermission();
            manageDialer();
        }
        if (requestCode == REQ_DIALER){
            manageDialer();
            // On the one manufacturer checked here, from API 28, the vendor permission editor is
            // opened so background pop-ups can be allowed; any failure to start it, such as the
            // activity not existing, is swallowed.
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        MyUtils.Toast(cn,"Enable Display pop-up windows while running in background");
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", this.getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        //ignore
                    }

                }
            }

        }
        if (requestCode == REQ_OFFDIALER){
            manageDialer();
        }
        if (requestCode == REQ_NOTIACCESS){
            manageDialer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkallpermission();
        // Cleared on each resume; onBackPressed sets it to true only while the exit interstitial
        // is on screen.
        MyApplication.needToShow = false;
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            MyApplication.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    startActivity(new Intent(DEV_ST_MainActivity.this, Exit.class));
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(DEV_ST_MainActivity.this, Exit.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackgrounds:
                startActivityForResult(new Intent(this, DEV_ST_ThemeActivity.class), REQ_THEMEACT);
                break;

            case R.id.ivVideos:
                startActivityForResult(new Intent(this, ColorThemeActivity.class), REQ_COLORTHEME);
                break;

            case R.id.ivSwitch:

                onoffDialer();


                break;

            case R.id.ivPreview:
                startActivity(new Intent(this, DEV_ST_Preview.class));
                break;
        }
    }

    /**
     * On a dialer-capable device the tap hands the dialer role to another dialer or requests it
     * for this app, and manageDialer records the outcome when the result returns. Without the
     * dialer role, an app with listener access flips "inCall" directly: true becomes false, and
     * false becomes true after the auto-start check runs again. With neither, the user is sent to
     * the notification-access settings.
     */
    private void onoffDialer() {
        in = sharedpreferences.getBoolean("inCall", false);
        if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName()))
        {
            if(ColorCallUtil.isDefaultDialer(cn))
            {
                // Handing the role to another dialer app is how the toggle is turned off while the
                // app is the default dialer.
                String another=ColorCallUtil.getAnotherDialer(cn);
                ColorCallUtil.setDefaultDialer(cn,another,REQ_OFFDIALER);

            }
            else
            {
                ColorCallUtil.setDefaultDialer(cn,this.getPackageName(), REQ_DIALER);
            }

        }
        else if(NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName()))
        {
            if (in) {
                editor.putBoolean("inCall", false);
                callerIdIV.setActivated(false);
            }
            else {
                deviceCheck();
                editor.putBoolean("inCall", true);
                callerIdIV.setActivated(true);
            }
            editor.commit();
        } else{
            MyUtils.checknotificationaccess(cn,REQ_NOTIACCESS
            );
        }

    }


    /**
     * Set per brand in deviceCheck; PACKAGE_NAME and PACKAGE_ACTIVITY name the settings component
     * that the dialog's allow button opens.
     */
    String TITLE;
    String PACKAGE_NAME;
    String PACKAGE_ACTIVITY;



    /**
     * Builds the auto-start dialog up front but shows it only on the listed brands, and only while
     * the "skipMessage" value in the "auto" prefs is not "checked". The click handler reads
     * PACKAGE_NAME and PACKAGE_ACTIVITY when tapped, so the branches below can set them after the
     * listener is attached.
     */
    public void deviceCheck() {
        String manufacturer = Build.MANUFACTURER;

        LayoutInflater inflater = LayoutInflater.from(DEV_ST_MainActivity.this);
        View dialoglayout = inflater.inflate(R.layout.checkbox, null);

        SharedPreferences shareandr = getSharedPreferences("auto", Context.MODE_PRIVATE);
        String skipMessageName = "skipMessage";
        // A missing value defaults to "NOT checked", so the dialog shows until the user ticks the
        // box.
        String skipMessage = shareandr.getString(skipMessageName, "NOT checked");

        final Dialog dSkipMessage = new Dialog(DEV_ST_MainActivity.this, R.style.Theme_Transparent);
        dSkipMessage.setContentView(dialoglayout);


        TextView allow = dialoglayout.findViewById(R.id.tvallow);

        TextView text = dialoglayout.findViewById(R.id.tvptext);
        text.setText("Your device requires additional AUTO START permission to work efficiently.");
        CheckBox dontShowAgain = dialoglayout.findViewById(R.id.skip);


        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dSkipMessage.dismiss();
                // The choice is committed before the launch, so it is saved even when the vendor
                // component is absent and startActivity throws.
                try {

                    // Unticked, the value read earlier is written back. Example: "NOT checked"
                    // stays, so the dialog returns on the next check; ticked stores "checked" and
                    // hides it from then on.
                    String newSkipMessage = dontShowAgain.isChecked() ? "checked" : skipMessage;
                    SharedPreferences.Editor editor = getSharedPreferences("auto", MODE_PRIVATE).edit();
                    editor.putString(skipMessageName, newSkipMessage);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACTIVITY));
                    startActivity(intent);
                    Toast.makeText(DEV_ST_MainActivity.this.getApplicationContext(),
                            "Turn on autostart for this app from the list",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }

        });

        // The first brand is matched on Build.MANUFACTURER and the others on Build.BRAND. A device
        // matching none keeps the previous field values, and the dialog is built but never shown.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACTIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (!skipMessage.equals("checked")) dSkipMessage.show();

        } else if (
                android.os.Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACTIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!skipMessage.equals("checked")) dSkipMessage.show();

        } else if (
                android.os.Build.BRAND.equalsIgnoreCase("Honor")) {
            TITLE = "Honor device detected";
            PACKAGE_NAME = "com.huawei.systemmanager";
            PACKAGE_ACTIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (!skipMessage.equals("checked")) dSkipMessage.show();

        } else if (
                android.os.Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACTIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (!skipMessage.equals("checked")) dSkipMessage.show();

        } else if (
                android.os.Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACTIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            if (!skipMessage.equals("checked")) dSkipMessage.show();

        } else if (
                android.os.Build.BRAND.equalsIgnoreCase("oneplus")) {
            TITLE = "oneplus device detected";
            PACKAGE_NAME = "com.oneplus.security";
            PACKAGE_ACTIVITY = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
            if (!skipMessage.equals("checked")) {
                dSkipMessage.show();
            }

        }

    }

    /**
     * Compares the fully qualified class name against every running service the system reports;
     * from API 26 that list covers at least the caller's own services, which is all this check
     * needs.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        NetworkInfo info1 = cm.getActiveNetworkInfo();

        if (info1 != null && info1.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Adds a new AdView to the container, sizes it as an adaptive banner and sets the outer ad
     * layout's height to the banner height converted from dp to pixels, so exactly that space is
     * reserved.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_main);

        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        findViewById(R.id.layADs).getLayoutParams().height =
                (int) ResizeHelper.convertDpToPixel(adSize.getHeight(), this);
        // The request comes from ConsentSDK, like every other ad request on this screen.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Adaptive banners take their width in dp: pixels divided by density, truncated. Example: 1080
     * px at density 2.75 gives 392.7, passed as 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The native ad container stays hidden until an ad arrives. Each asset view is registered with
     * the ad view so the SDK can attach the ad's content and clicks to it.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);

        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        //Register UnifiedNativeAdView with needed view.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given native ad.
     *
     * @param nativeAd       the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The callback only calls the base implementation, so video end triggers no extra
        // behaviour here.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                    super.onVideoEnd();
            }
        });

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden with INVISIBLE rather than GONE, so the layout keeps its
        // space when an asset is missing.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * The logo is hidden while loading and shown again only if the load fails; a successful load
     * shows the ad container instead.
     */
    private void loadNativeAds() {
        findViewById(R.id.ivLogo).setVisibility(View.INVISIBLE);

        // Video creatives in the native ad start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(this, Splash.native_main)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // When a loader fetches several ads, this callback runs once per ad;
                        // populating only after the loader finishes loading keeps the view from
                        // being filled repeatedly.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);

                            unifiedNativeAd1 = unifiedNativeAd;
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Log the failure and show the logo in place of the ad.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        findViewById(R.id.ivLogo).setVisibility(View.VISIBLE);
                    }
                }).withNativeAdOptions(nativeAdOptions)
                .build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * A new InterstitialAd is created on each call and replaces the field; onBackPressed calls
     * this again after an ad closes, so a fresh one is ready.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_exit);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }


    /**
     * Runtime permissions exist from API 23. Below that they are granted at install, so copying
     * starts right away. From API 33 the storage permissions are never granted; the media and
     * notification ones that the permission page asks for take their place.
     */
    private void checkPermissions() {
        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where runtime permissions exist.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil.permissTwo
                    : permissionsRequired, REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    /**
     * Permission set requested on API 23 to 32; every entry must be granted before the videos are
     * copied.
     */
    String[] permissionsRequired = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };

    /**
     * Entry point for copying the bundled videos, reached once permissions are in place.
     */
    public void onSuccess() {
        downloadAll();
    }

    /**
     * Raw resource IDs to copy; downloadAll points this at Constant.rawlist, the same list object.
     */
    ArrayList<Integer> alraw = new ArrayList<>();

    private void downloadAll() {
        alraw = Constant.rawlist;
        new DownloadTask().execute();
    }

    /**
     * Streams one raw resource into the file at path in 1024-byte chunks. Example: a 2500-byte
     * resource gives reads of 1024, 1024 and 452, then -1 ends the loop. The finally block closes
     * both streams whether or not writing throws; if the output file cannot be opened, the method
     * throws before the resource is opened.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Request code for the runtime permission request made in checkPermissions.
     */
    int REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                onSuccess();
            } else {
                finish();
            }
        }
    }



    /**
     * Copies the listed raw videos off the main thread; the pre and post steps only log.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Helper.showLog("TTT", "DownloadTask Pre");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Helper.showLog("TTT", "DownloadTask Running..");
            // Each ID maps to a file named "Video-<id>.mp4" under Helper.getRawDPath. Files that
            // already exist are skipped, so later launches copy only what is missing. A failure on
            // one file is logged, and the loop moves on to the next.
            for (int i : alraw) {
                String path = Helper.getRawDPath(DEV_ST_MainActivity.this) + File.separator + "Video-" + i + ".mp4";
                if (!new File(path).exists()) {
                    try {
                        CopyRAWtoSDCard(i, path);
                        Helper.showLog("TTT", "Video-" + i + ".mp4 : Done");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.showLog("EEE", e.toString());
                    }
                } else {
                    Helper.showLog("TTT", "Video-" + i + ".mp4 : Already there");
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Helper.showLog("TTT", "DownloadTask Over");
        }

    }
}
