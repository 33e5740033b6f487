/*
 * Tests for the main screen's privacy button. Setup grants every access PermissionPage checks and
 * marks the first run over, so starting PermissionPage leads straight to the main screen. Online,
 * the button opens PrivacyPolicy, whose WebView loads a bundled asset, and back returns to the
 * same main screen. Offline, only a toast appears.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telecom.TelecomManager;
import android.webkit.WebView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Job 11: the main screen's privacy button shows the bundled privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private final AppHost host = new AppHost();
    /**
     * The main screen is set by openMain before each test, and both tests tap its ivPrivacy
     * button.
     */
    private Activity main;

    @Before
    public void openMain() {
        SpManager.init(host.app);
        SpManager.setIsFirstTime(false);
        shadowOf(host.app).grantPermissions(ColorCallUtil.permissTwo);
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        shadowOf(host.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(host.app.getPackageName());
        host.start(new Intent(host.app, PermissionPage.class));
        // With everything granted, PermissionPage moves straight on, and the main screen it opens
        // is kept for the tests.
        main = host.runUntil(DEV_ST_MainActivity.class, 200);
    }

    @Test
    public void showsTheBundledPolicyAndGoesBack() throws Exception {
        main.findViewById(R.id.ivPrivacy).performClick();
        PrivacyPolicy policy = host.runUntil(PrivacyPolicy.class, 200);

        WebView page = policy.findViewById(R.id.wv_privacy_policy);
        // The shadow records the last URL the WebView was asked to load.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.htm", url);
        try (InputStream in = policy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The file must hold the real policy text, not just exist.
            assertTrue(html.contains("privacy policy of the Video Ringtone for Incoming Call app"));
        }

        policy.findViewById(R.id.back).performClick();
        host.run(100);
        // Back returns to the very main instance opened in setup.
        assertTrue(host.top() == main);
    }

    @Test
    public void offlineTheButtonOnlyAsksForAConnection() {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.ivPrivacy).performClick();
        host.run(100);
        assertTrue(host.top() == main);
        assertEquals("Please connect to Interenet", ShadowToast.getTextOfLatestToast());
        // Offline, the main screen stays on top, shows the toast and never opens PrivacyPolicy.
        assertFalse(host.opened.stream().anyMatch(a -> a instanceof PrivacyPolicy));
    }
}
