/*
 * The app's home screen: it lays out the main menu, requests runtime permissions and call-handling
 * access, shows a native ad, and sends taps to the theme, video, preview, DIY and settings
 * screens. On creation it shows the default-dialer state on the toggle image and asks for the
 * dialer role, do-not-disturb access or notification-listener access, depending on what the device
 * supports. It starts DailyService if it is not running and, once every runtime permission is
 * granted, copies bundled raw videos into storage on a background task. Results from the system
 * screens return through onActivityResult, which calls manageDialer to re-derive the "inCall"
 * preference and the switch state.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsLoadUtil;
import com.velrefen.videoringtoneforincomingcall.ads.AdsNativeBigUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.Main2Binding;
import com.velrefen.videoringtoneforincomingcall.dialog.RateDialog;
import com.velrefen.videoringtoneforincomingcall.service.DailyService;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RelativePopupWindow;
import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DEV_ST_MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the private preferences file that init opens; it holds "inCall", "alvideo",
     * "videouri" and "coloruri", and editor writes back to it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static String id = "YOUR_LICENSE_ID";
    public static String pass = "YOUR_LICENSE_PASSWORD";
    ImageView ivRate, ivPrivacy, ivSettings, previewBtn, diy_theme;
    RelativeLayout lmainbg, bgIV;
    /**
     * Request codes handed to startActivityForResult or to the ColorCallUtil and MyUtils helpers;
     * onActivityResult dispatches on them, and the literal 134 used in checkallpermission is
     * matched there next to REQ_DIALER and REQ_OFFDIALER.
     */
    private static final int REQ_THEMEACT = 13;
    private static final int REQ_COLORTHEME = 12;
    RateDialog rateDialog;
    RelativePopupWindow window;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Saved video or color URI, picked by the "alvideo" flag in init and read again when
     * ColorThemeActivity returns RESULT_OK.
     */
    String uri;
    /**
     * Last-read "inCall" flag; onoffDialer reads it again before toggling so it never acts on a
     * stale value.
     */
    boolean in = false;
    Context cn = DEV_ST_MainActivity.this;
    String PACKAGE_NAME, PACKAGE_ACTIVITY, TITLE;
    private static final int REQ_NOTIACCESS = 11;
    private static final int REQ_OVERLAY = 10;
    private static final int REQ_DND = 15;
    private static final int REQ_DIALER = 14;
    private static final int REQ_OFFDIALER = 16;
    /**
     * Static handle to the most recently created main screen, assigned in onCreate.
     */
    public static Activity mActivity;
    public static boolean call = false;
    public static Uri videoUri;

    /**
     * Runtime permissions requested on API 23 through 32, which still use the broad
     * external-storage pair.
     */
    String permissionsRequired[] = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };


    /**
     * Set requested from API 33 (TIRAMISU) on, where media-specific reads and POST_NOTIFICATIONS
     * replace the storage permissions.
     */
    String permissionsRequiredTwo[] = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to checkPermissions.
     */
    int REQUEST_CODE = 101;
    /**
     * Raw resource ids of the bundled videos; downloadAll replaces this list with Constant.rawlist
     * before the copy task runs.
     */
    ArrayList<Integer> alraw = new ArrayList<>();

    /**
     * Static tap counter shared by every ad-gated button, so it persists across instances in the
     * same process; an even value sends the tap through a full-screen ad first.
     */
    public static int startFlag = 0;
    Main2Binding binding;

    AdsLoadUtil adsLoadUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Main2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mActivity = DEV_ST_MainActivity.this;
        previewBtn = findViewById(R.id.ivPreview);
        bgIV = findViewById(R.id.ivBackgrounds);
        diy_theme = findViewById(R.id.ivDIY);
        ivRate = findViewById(R.id.ivRate);
        ivPrivacy = findViewById(R.id.ivPrivacy);
        ivSettings = findViewById(R.id.ivSettings);

        // Hides the status bar for the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The toggle image follows the default-dialer role; below API 23 the role check is not
        // made and the image always shows on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ColorCallUtil.isDefaultDialer(cn)) {
                binding.ivSwitch.setImageResource(R.drawable.z_off_toggle);
            } else {
                binding.ivSwitch.setImageResource(R.drawable.z_on_toggle);
            }
        } else {
            binding.ivSwitch.setImageResource(R.drawable.z_on_toggle);
        }

        // Call-access requests run first, then runtime permissions, then init, which reads
        // preferences, creates the popup window the privacy listener uses and may start
        // DailyService.
        checkallpermission();
        checkPermissions();
        init();

        // Created before any listener below can fire, since every ad-gated tap calls it.
        adsLoadUtil = new AdsLoadUtil(this);
        // The native ad block is shown only with a network; otherwise it is hidden at once and no
        // request is made.
        if (isNetworkAvailable()) {
            AdsNativeBigUtils adsNativeBigUtils = new AdsNativeBigUtils(this);
            binding.mainNative.constraintAds.setBackground(adsNativeBigUtils.getRoundRectForBg());
            binding.mainNative.shimmerEffect.startShimmer();
            binding.mainNative.getRoot().setVisibility(View.VISIBLE);
            // On success the loaded ad replaces the shimmer placeholder; on failure the whole ad
            // block is hidden so no empty frame remains.
            adsNativeBigUtils.callAdMobNativeDouble(AdsVariable.startPreload, binding.mainNative.nativeView1.flNativeAds, AdsVariable.native_start_screen_high, AdsVariable.native_start_screen_normal, this, new AdsNativeBigUtils.AdsInterface() {
                @Override
                public void nextActivity() {
                    binding.mainNative.nativeView1.flNativeAds.setVisibility(View.VISIBLE);
                    binding.mainNative.shimmerEffect.setVisibility(View.GONE);
                }

                @Override
                public void loadToFail() {
                    binding.mainNative.getRoot().setVisibility(View.GONE);
                }
            });
        } else {
            binding.mainNative.getRoot().setVisibility(View.GONE);
        }

        diy_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A remote value of "0" resets the counter on every tap, so each tap takes the ad
                // path; with any other value taps alternate, e.g. startFlag 0 shows an ad, 1 opens
                // directly, 2 shows an ad.
                if (AdsVariable.startFlagOnline.equalsIgnoreCase("0")) {
                    startFlag = 0;
                }
                if (startFlag % 2 == 0) {

                    // Both callbacks open the same screen, so navigation happens whether the ad
                    // shows or fails to load.
                    adsLoadUtil.callAdMobAds(AdsVariable.full_Start_Activity, DEV_ST_MainActivity.this, new AdsLoadUtil.FullscreenAds() {
                        @Override
                        public void nextActivity() {
                            startActivity(new Intent(getApplicationContext(), DIYThemeActivity.class));
                        }

                        @Override
                        public void loadToFail() {
                            startActivity(new Intent(getApplicationContext(), DIYThemeActivity.class));
                        }
                    });

                } else {
                    startActivity(new Intent(getApplicationContext(), DIYThemeActivity.class));
                }
                // Incremented right after the request rather than inside a callback, so the count
                // moves on even while the ad is still loading.
                startFlag++;
            }
        });

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AdsVariable.startFlagOnline.equalsIgnoreCase("0")) {
                    startFlag = 0;
                }
                // Same even/odd ad gate as the DIY button, using the shared counter.
                if (startFlag % 2 == 0) {
                    adsLoadUtil.callAdMobAds(AdsVariable.full_Start_Activity, DEV_ST_MainActivity.this, new AdsLoadUtil.FullscreenAds() {
                        @Override
                        public void nextActivity() {
                            // The listener's own view is passed on, as settings requires a View
                            // argument it does not use.
                            settings(v);
                        }

                        @Override
                        public void loadToFail() {
                            settings(v);
                        }
                    });

                } else {
                    settings(v);
                }
                startFlag++;

            }
        });

        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate icon opens LanguageActivity with extra "Type" set to 2;
                // FLAG_ACTIVITY_SINGLE_TOP reuses that screen if it is already on top.
                startActivity(new Intent(DEV_ST_MainActivity.this, LanguageActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("Type", 2));

            }
        });
        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page opens only with a network; otherwise a long toast is shown
                // instead.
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
     * Acts only when ColorCallUtil.onlycheckPermissions reports false; on API 23 and up it first
     * requests the dialer role with code 134 if the app does not hold it.
     */
    private void checkallpermission() {
        if (!ColorCallUtil.onlycheckPermissions(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!ColorCallUtil.isDefaultDialer(cn)) {
                    ColorCallUtil.setDefaultDialer(DEV_ST_MainActivity.this, getPackageName(), 134);
                }
            }

            // On devices that support the dialer role, do-not-disturb access is requested first; a
            // REQ_DIALER role request is made here only when DND is already granted and the app is
            // already the default dialer.
            if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName())) {
                if (!MyUtils.checkDnd(cn)) {
                    MyUtils.getDndPermission(cn, REQ_DND);
                } else if (ColorCallUtil.isDefaultDialer(cn)) {
                    ColorCallUtil.setDefaultDialer(cn, getPackageName(), REQ_DIALER);
                }
            } else {
                // Devices without dialer support rely on notification-listener access instead,
                // detected by this package appearing in the enabled listener packages.
                boolean isPermissionGranted = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName());
                if (!isPermissionGranted) {
                    MyUtils.checknotificationaccess(DEV_ST_MainActivity.this, REQ_NOTIACCESS);
                }
            }
        }
    }

    /**
     * Shows the rating dialog; completing it resets "rate_count" in the default shared preferences
     * to 0 and closes the dialog.
     */
    private void RatingLayout() {
        rateDialog = new RateDialog(this, new RateDialog.onRateListener() {
            @Override
            public void onComplete() {
                PreferenceManager.getDefaultSharedPreferences(DEV_ST_MainActivity.this).edit().putInt("rate_count", 0).apply();
                rateDialog.dismiss();
            }
        });
        // A transparent window background lets the dialog's own layout shape show without the
        // default frame.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.show();
    }

    private void init() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        window = new RelativePopupWindow();

        in = sharedpreferences.getBoolean("inCall", false);
        // Chooses which saved URI is current; with no saved value uri stays null.
        boolean alVideo = sharedpreferences.getBoolean("alvideo", false);
        // The activated state comes from the stored flag, separately from the image that onCreate
        // picked from the dialer role.
        binding.ivSwitch.setActivated(in);

        if (alVideo) {
            uri = sharedpreferences.getString("videouri", null);
        } else {
            uri = sharedpreferences.getString("coloruri", null);
        }


        bgIV.setOnClickListener(this);
        binding.ivSwitch.setOnClickListener(this);
        binding.ivVideos.setOnClickListener(this);
        previewBtn.setOnClickListener(this);

        // May show the auto-start dialog on listed device brands.
        deviceCheck();
        // Starts DailyService only if its class name is not among the running services, which
        // avoids a redundant start call.
        if (!isMyServiceRunning(DailyService.class)) {
            startService(new Intent(this, DailyService.class));
        }
    }

    public void settings(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Derives "inCall" from the real device state instead of toggling it: with dialer support both
     * the permissions and the default role are required, otherwise notification-listener access
     * alone decides.
     */
    void manageDialer() {

        if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName())) {

            if (ColorCallUtil.onlycheckPermissions(cn) && ColorCallUtil.isDefaultDialer(cn)) {
                editor.putBoolean("inCall", true);
                binding.ivSwitch.setActivated(true);

            } else {
                editor.putBoolean("inCall", false);
                binding.ivSwitch.setActivated(false);

            }

        } else {
            boolean isPermissionGranted = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName());
            if (isPermissionGranted) {

                editor.putBoolean("inCall", true);
                binding.ivSwitch.setActivated(true);
            } else {
                editor.putBoolean("inCall", false);
                binding.ivSwitch.setActivated(false);
            }
        }


        // commit writes synchronously, so onoffDialer and init read the new value right away.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The URI is read again only when ColorThemeActivity finished with RESULT_OK; a cancelled
        // pick keeps the old value.
        if (resultCode == RESULT_OK && requestCode == REQ_COLORTHEME) {
            boolean alvideo = sharedpreferences.getBoolean("alvideo", false);
            if (alvideo) {
                uri = sharedpreferences.getString("videouri", null);
            } else {
                uri = sharedpreferences.getString("coloruri", null);
            }
        }
        // After any dialer-role request, the toggle image is redrawn from the role actually held,
        // whether the user accepted or declined.
        if (requestCode == 134 || requestCode == REQ_DIALER || requestCode == REQ_OFFDIALER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!ColorCallUtil.isDefaultDialer(cn)) {
                    binding.ivSwitch.setImageResource(R.drawable.z_off_toggle);
                } else {
                    binding.ivSwitch.setImageResource(R.drawable.z_on_toggle);
                }
            }
        }

        // Returning from the DND or overlay settings re-derives the switch state.
        if (requestCode == REQ_DND || requestCode == REQ_OVERLAY) {
            manageDialer();
        }

        // After a role request, devices from one manufacturer on API 28 and up are also sent to
        // that vendor's permission editor to allow background pop-ups; any exception, such as the
        // screen not existing, is ignored.
        if (requestCode == REQ_DIALER) {
            manageDialer();
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        MyUtils.Toast(cn, "Enable Display pop-up windows while running in background");
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }

            }
        }

        // Handing the role to another dialer is followed by the same state refresh.
        if (requestCode == REQ_OFFDIALER) {
            manageDialer();

        }
        if (requestCode == REQ_NOTIACCESS) {
            manageDialer();

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to this screen.
        MyApplication.needToShow = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Back finishes and removes each of the app's tasks, closing the app rather than going to
        // a previous screen; getAppTasks needs API 21, hence the NewApi suppression.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null && tasks.size() > 0) {
                for (ActivityManager.AppTask task : tasks) {
                    task.finishAndRemoveTask();
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the views registered in init; each navigation case uses the same even/odd ad
        // gate and shared counter as the DIY button.
        switch (v.getId()) {
            case R.id.ivBackgrounds:

                if (AdsVariable.startFlagOnline.equalsIgnoreCase("0")) {
                    startFlag = 0;
                }
                if (startFlag % 2 == 0) {

                    adsLoadUtil.callAdMobAds(AdsVariable.full_Start_Activity, DEV_ST_MainActivity.this, new AdsLoadUtil.FullscreenAds() {
                        @Override
                        public void nextActivity() {
                            // The theme screen is started for a result with REQ_THEMEACT, in both
                            // callbacks and in the direct path.
                            startActivityForResult(new Intent(DEV_ST_MainActivity.this, DEV_ST_ThemeActivity.class), REQ_THEMEACT);
                        }

                        @Override
                        public void loadToFail() {
                            startActivityForResult(new Intent(DEV_ST_MainActivity.this, DEV_ST_ThemeActivity.class), REQ_THEMEACT);
                        }
                    });

                } else {
                    startActivityForResult(new Intent(DEV_ST_MainActivity.this, DEV_ST_ThemeActivity.class), REQ_THEMEACT);
                }
                startFlag++;

                break;
            case R.id.ivPreview:

                if (AdsVariable.startFlagOnline.equalsIgnoreCase("0")) {
                    startFlag = 0;
                }
                if (startFlag % 2 == 0) {

                    adsLoadUtil.callAdMobAds(AdsVariable.full_Start_Activity, DEV_ST_MainActivity.this, new AdsLoadUtil.FullscreenAds() {
                        @Override
                        public void nextActivity() {
                            startActivity(new Intent(DEV_ST_MainActivity.this, DEV_ST_Preview.class));
                        }

                        @Override
                        public void loadToFail() {
                            startActivity(new Intent(DEV_ST_MainActivity.this, DEV_ST_Preview.class));
                        }
                    });

                } else {
                    startActivity(new Intent(DEV_ST_MainActivity.this, DEV_ST_Preview.class));
                }
                startFlag++;
                break;
            // The switch has no ad gate; it goes straight to the dialer or notification toggle.
            case R.id.ivSwitch:
                onoffDialer();
                break;
            case R.id.ivVideos:

                if (AdsVariable.startFlagOnline.equalsIgnoreCase("0")) {
                    startFlag = 0;
                }
                if (startFlag % 2 == 0) {

                    adsLoadUtil.callAdMobAds(AdsVariable.full_Start_Activity, DEV_ST_MainActivity.this, new AdsLoadUtil.FullscreenAds() {
                        @Override
                        public void nextActivity() {
                            // Started for REQ_COLORTHEME so that an OK result refreshes uri in
                            // onActivityResult.
                            startActivityForResult(new Intent(DEV_ST_MainActivity.this,
                                    ColorThemeActivity.class), REQ_COLORTHEME);
                        }

                        @Override
                        public void loadToFail() {
                            startActivityForResult(new Intent(DEV_ST_MainActivity.this,
                                    ColorThemeActivity.class), REQ_COLORTHEME);
                        }
                    });

                } else {
                    startActivityForResult(new Intent(DEV_ST_MainActivity.this,
                            ColorThemeActivity.class), REQ_COLORTHEME);
                }

                // Reset on every videos tap, whichever path the ad gate takes.
                DEV_ST_PreviewSet.selectVideoPreviewFlag = 0;
                startFlag++;

                break;
        }
    }


    /**
     * With dialer support the switch never writes the flag itself: it hands the role to another
     * dialer or requests it, and onActivityResult calls manageDialer. Otherwise it flips "inCall"
     * directly, but only while notification-listener access is granted.
     */
    private void onoffDialer() {
        in = sharedpreferences.getBoolean("inCall", false);
        if (ColorCallUtil.checkSupportDialer(cn, cn.getPackageName())) {
            if (ColorCallUtil.isDefaultDialer(cn)) {
                String anotherDialer = ColorCallUtil.getAnotherDialer(cn);
                ColorCallUtil.setDefaultDialer(cn,
                        anotherDialer, REQ_OFFDIALER);
            } else {
                ColorCallUtil.setDefaultDialer(cn,
                        getPackageName(), REQ_DIALER);
            }
        } else {
            boolean isPermissionGranted = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName());
            if (isPermissionGranted) {
                if (in) {
                    editor.putBoolean("inCall", false);

                    binding.ivSwitch.setActivated(false);

                } else {
                    // Turning on also runs the auto-start check, which may show its dialog again.
                    deviceCheck();

                    editor.putBoolean("inCall", true);
                    binding.ivSwitch.setActivated(true);
                }
                editor.commit();
            } else {

                // Without listener access nothing is toggled; the access screen opens and
                // REQ_NOTIACCESS later triggers manageDialer.
                MyUtils.checknotificationaccess(cn, REQ_NOTIACCESS);
            }

        }
    }

    // Offers to open the vendor's auto-start settings on devices known to restrict background starts
    public void deviceCheck() {
        // The first brand test below uses this manufacturer value and the rest use Build.BRAND.
        String manufacturer = Build.MANUFACTURER;
        View layoutView = LayoutInflater.from(this).inflate(R.layout.checkbox, null);
        SharedPreferences preferences = getSharedPreferences("auto", MODE_PRIVATE);
        // The skip choice lives in a separate "auto" preferences file; until the user saves a
        // choice it reads "NOT checked", so the dialog can show.
        String message = preferences.getString("skipMessage", "NOT checked");

        final Dialog dialog = new Dialog(DEV_ST_MainActivity.this, R.style.Theme_Transparent);
        dialog.setContentView(layoutView);
        TextView tv = layoutView.findViewById(R.id.tvallow);
        TextView tvtext = layoutView.findViewById(R.id.tvptext);

        tvtext.setText("Your device requires additional AUTO START permission to work efficiently.");
        CheckBox skip = layoutView.findViewById(R.id.skip);

        // The allow tap saves the skip choice before opening the vendor screen: a ticked box
        // stores "checked", an unticked one rewrites the previous value, so a skip is never undone
        // here. A missing vendor screen throws, which is caught and ignored.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    String skipMessage = message;
                    if (skip.isChecked()) {
                        skipMessage = "checked";
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("auto", MODE_PRIVATE).edit();
                    editor.putString("skipMessage", skipMessage);
                    editor.commit();


                    Intent intent = new Intent();
                    // PACKAGE_NAME and PACKAGE_ACTIVITY are fields, not locals, so this listener
                    // reads the values the brand branch below sets before the dialog can be
                    // tapped.
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACTIVITY));
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });


        // The first matching brand wins and sets the title and target screen; the dialog shows
        // only while the stored choice is not "checked", and devices of other brands see nothing.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACTIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (!message.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACTIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!message.equals("checked"))
                dialog.show();

        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            TITLE = "Honor device detected";
            PACKAGE_NAME = "com.huawei.systemmanager";
            PACKAGE_ACTIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (!message.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACTIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (!message.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACTIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            if (!message.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            TITLE = "oneplus device detected";
            PACKAGE_NAME = "com.oneplus.security";
            PACKAGE_ACTIVITY = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
            if (!message.equals("checked"))
                return;
        }
    }

    /**
     * Scans running services by fully qualified class name; Integer.MAX_VALUE puts no limit on how
     * many entries are returned.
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
     * Runtime permissions exist from API 23 (above LOLLIPOP_MR1); on older versions they are
     * granted at install, so the video copy starts at once.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(permissionsRequiredTwo, REQUEST_CODE);
            } else {
                requestPermissions(permissionsRequired, REQUEST_CODE);
            }
        } else {
            onSuccess();
        }
    }

    public void onSuccess() {
        downloadAll();
    }


    /**
     * The copy runs on an AsyncTask so file I/O stays off the main thread.
     */
    private void downloadAll() {
        alraw = Constant.rawlist;
        DownloadTask commonDownloadTask = new DownloadTask();
        commonDownloadTask.execute();
    }


    // Copies the bundled raw videos to storage unless they are already there
    public class DownloadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each resource id maps to a fixed file name, e.g. id 5 becomes "Video-5.mp4" under
            // Helper.getRawDPath, so existing files are skipped and later launches copy only what
            // is missing.
            for (int i : alraw) {
                String path = Helper.getRawDPath(DEV_ST_MainActivity.this) + File.separator + "Video-" + i + ".mp4";
                File file = new File(path);
                if (!file.exists()) {
                    try {
                        // A failed copy is logged, its partial file removed (the next launch copies
                        // it again), and the loop moves on to the next video.
                        CopyRAWtoSDCard(i, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Streams the raw resource in 1024-byte chunks until read returns no more bytes; the finally
     * block closes both streams, and any IOException reaches the caller, which deletes the partial
     * file.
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
     * Only all-granted results for REQUEST_CODE start the video copy; any single denial, e.g. one
     * of seven refused, finishes the activity, and an empty result array from a cancelled request
     * also finishes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                onSuccess();
                return;
            }
            finish();
        }
    }


}
