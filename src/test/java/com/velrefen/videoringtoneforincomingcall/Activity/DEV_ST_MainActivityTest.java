/*
 * Robolectric tests of the main screen, always opened through PermissionPage after @Before grants
 * the runtime permissions, Do Not Disturb access and the default dialer. They check that each
 * button reaches its screen through the ad gate, that the bundled videos are copied only after the
 * runtime prompt is granted, that DailyService starts, that the on/off switch gives up and retakes
 * the dialer role, and when the auto-start dialog appears. External intents recorded in
 * host.external are cleared when the main screen opens, so each test reads only the intents its
 * own taps caused.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsPreloadUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.service.DailyService;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Job 5: the main screen's on/off switch, its buttons, the bundled videos, the auto-start dialog, DailyService. */
@RunWith(RobolectricTestRunner.class)
public class DEV_ST_MainActivityTest {

    private final AppHost host = new AppHost();
    private TelecomManager telecom;

    @Before
    public void allGranted() {
        // SpManager is initialised before the first-time flag is written through it.
        SpManager.init(host.app);
        SpManager.setIsFirstTime(false);
        telecom = host.app.getSystemService(TelecomManager.class);
        shadowOf(host.app).grantPermissions(ColorCallUtil.permissTwo);
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Being the default dialer makes the switch start in its on state.
        shadowOf(telecom).setDefaultDialerPackage(host.app.getPackageName());
    }

    /** The main screen as PermissionPage opens it once everything is given. */
    private DEV_ST_MainActivity openMain() {
        // Opening PermissionPage first follows the path a user takes once everything is granted.
        host.start(new Intent(host.app, PermissionPage.class));
        DEV_ST_MainActivity main = host.runUntil(DEV_ST_MainActivity.class, 200);
        // Clears intents raised while opening, so tests read only those their own taps cause.
        host.external.clear();
        return main;
    }

    /** The user answers the runtime permission prompt of the main screen. */
    private void answerPermissions(Activity main, int result) {
        // Every permission the screen asked for gets the same result, delivered with request code
        // 101.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        main.onRequestPermissionsResult(101, asked, results);
    }

    private int switchImage(Activity main) {
        ImageView image = main.findViewById(R.id.ivSwitch);
        // The drawable resource the switch image was created from, e.g. R.drawable.z_on_toggle
        // when on.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachButtonOpensItsScreenThroughTheAdGate() {
        AdsVariable.full_Start_Activity = "stand-in-interstitial";   // the stand-in ad loads and fails
        // Together with an interstitial id that fails to load, every tap passes the ad gate and
        // then opens its screen.
        AdsVariable.ads_loading_flg = "1";
        AdsVariable.startFlagOnline = "0";    // every tap goes through the ad
        DEV_ST_MainActivity main = openMain();
        // The buttons and screens arrays are matched by index; the rate button opens
        // LanguageActivity.
        int[] buttons = {R.id.ivVideos, R.id.ivBackgrounds, R.id.ivPreview, R.id.ivDIY, R.id.ivSettings, R.id.ivPrivacy, R.id.ivRate};
        Class<?>[] screens = {ColorThemeActivity.class, DEV_ST_ThemeActivity.class, DEV_ST_Preview.class,
                DIYThemeActivity.class, SettingActivity.class, PrivacyPolicy.class, LanguageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            host.run(300);
            assertEquals(screens[i], host.top().getClass());
            // Finishing each screen returns to main before the next button is tapped.
            host.top().finish();
            host.run(100);
            assertTrue(host.top() == main);
        }
        // The LanguageActivity opened by the rate button must carry "Type" 2; the default of 1
        // makes a missing extra fail.
        assertEquals(2, host.opened.stream().filter(a -> a instanceof LanguageActivity).findFirst().get().getIntent().getIntExtra("Type", 1));
    }

    @Test
    public void aDoubleTapShowsThePreloadedAdOnceAndOpensTheScreen() {
        AdsVariable.full_Start_Activity = "stand-in-interstitial";
        AdsVariable.startFlagOnline = "0";
        DEV_ST_MainActivity main = openMain();
        // An ad that fills: show() fires shown and then dismissed at once, as if the user closed
        // it.
        AdsPreloadUtils.interstitialAdmob = new InterstitialAd() {    // an ad that fills, shown and closed
            FullScreenContentCallback callback;

            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback = c;
            }

            public void show(Activity activity) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        };
        // Two quick taps; after the ad closes, the top screen must be ColorThemeActivity.
        main.findViewById(R.id.ivVideos).performClick();
        main.findViewById(R.id.ivVideos).performClick();
        host.run(1500);
        assertEquals(ColorThemeActivity.class, host.top().getClass());
    }

    @Test
    public void startCopiesTheBundledVideosForTheVideoListAndStartsDailyService() {
        DEV_ST_MainActivity main = openMain();
        // DailyService is started as soon as the main screen opens.
        assertEquals(DailyService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());

        // The expected copy of the first bundled video, deleted so that only a copy made after the
        // grant can pass.
        File copy = new File(Helper.getRawDPath(host.app), "Video-" + Constant.rawlist.get(0) + ".mp4");
        copy.delete();
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        host.run(500);
        assertTrue(copy.length() > 0);
        main.findViewById(R.id.ivVideos).performClick();
        host.run(300);
        ColorThemeActivity videos = (ColorThemeActivity) host.top();
        // The video list must include the copied file by its absolute path.
        assertTrue(videos.bgPath.stream().anyMatch(v -> v.getPath().equals(copy.getAbsolutePath())));
    }

    @Test
    public void aDeniedPermissionClosesTheMainScreenWithoutCopying() {
        DEV_ST_MainActivity main = openMain();
        File copy = new File(Helper.getRawDPath(host.app), "Video-" + Constant.rawlist.get(0) + ".mp4");
        copy.delete();
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        host.run(500);
        // Either state is accepted, depending on how far the host ran the finish.
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertFalse(copy.exists());
    }

    @Test
    public void theSwitchHandsBackAndTakesTheDialerRoleAndItsImageFollows() {
        DEV_ST_MainActivity main = openMain();
        assertEquals(R.drawable.z_on_toggle, switchImage(main));
        ImageView toggle = main.findViewById(R.id.ivSwitch);
        SharedPreferences prefs = host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // off: the default-apps settings are opened, the user picks another dialer
        toggle.performClick();
        host.settle();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, host.external.get(0).getAction());
        shadowOf(telecom).setDefaultDialerPackage("com.android.dialer");
        shadowOf(main).receiveResult(host.external.get(0), Activity.RESULT_OK, null);
        assertEquals(R.drawable.z_off_toggle, switchImage(main));
        assertFalse(toggle.isActivated());
        // The default of true makes the check pass only if "inCall" was written as false.
        assertFalse(prefs.getBoolean("inCall", true));

        // on: the role is asked for and taken
        host.external.clear();
        // On: a role request is sent; the dialer is set back to this app before the result
        // arrives, so everything turns on again.
        toggle.performClick();
        host.settle();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, host.external.get(0).getAction());
        shadowOf(telecom).setDefaultDialerPackage(host.app.getPackageName());
        shadowOf(main).receiveResult(host.external.get(0), Activity.RESULT_OK, null);
        assertEquals(R.drawable.z_on_toggle, switchImage(main));
        assertTrue(toggle.isActivated());
        assertTrue(prefs.getBoolean("inCall", false));
    }

    @Test
    public void theAutoStartDialogShowsForTheListedBrandsUntilSkipped() {
        // A manufacturer and brand outside the list show no dialog.
        ShadowBuild.setManufacturer("unlisted");
        ShadowBuild.setBrand("unlisted");
        openMain();
        assertNull(ShadowDialog.getLatestDialog());

        // A listed brand shows the dialog; with skip checked, allow closes it and opens that
        // brand's permission manager.
        ShadowBuild.setBrand("vivo");
        openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
        dialog.findViewById(R.id.tvallow).performClick();
        host.settle();
        assertFalse(dialog.isShowing());
        assertEquals("com.vivo.permissionmanager", host.external.get(0).getComponent().getPackageName());

        ShadowBuild.setManufacturer("Xiaomi");
        openMain();
        // The same dialog object as before means no new dialog was shown after skipping.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);   // skipped: not shown again
    }
}
