/*
 * Tests PermissionPage's five buttons: basic permissions, screen overlay, default dialer, Do Not
 * Disturb and write settings. The icon of each button switches to set_done_button once its access
 * is held. The main screen opens only after all five are held. answer finds the outside request
 * the page started for an action and returns RESULT_OK to it, and the test changes the real shadow
 * state first so the page sees the access as granted. A check on the manufacturer can also send
 * the page to a vendor auto-start screen.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.ImageView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 4: PermissionPage asks for each permission or special access, shows what is granted, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPageTest {

    private final AppHost host = new AppHost();

    @Before
    public void laterRun() {
        // SpManager is initialized and the first run marked over, so the page is tested as on a
        // later launch.
        SpManager.init(host.app);
        SpManager.setIsFirstTime(false);
    }

    private void setCanWrite(boolean allowed) {
        // The WRITE_SETTINGS app-op is set for this app's uid and package, and MODE_ERRORED stands
        // for denied.
        shadowOf(host.app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), host.app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private boolean done(Activity page, int button) {
        ImageView icon = page.findViewById(button);
        // A button counts as done only when its icon was created from set_done_button.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.set_done_button;
    }

    /** The user answers the outside screen (settings, role request) that the page started for the action. */
    private void answer(Activity page, String action) {
        host.settle();
        // get() throws if the page never started a request with this action, which fails the test.
        Intent request = host.external.stream().filter(i -> action.equals(i.getAction())).findFirst().get();
        // The result carries no data, so the page must recheck the real access state set just
        // before.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
        host.run(100);
    }

    private boolean mainOpened() {
        return host.opened.stream().anyMatch(a -> a instanceof DEV_ST_MainActivity);
    }

    @Test
    public void eachButtonAsksForItsAccessAndTheLastOneOpensTheMainScreen() {
        // Write settings is denied so that all five buttons start not done.
        setCanWrite(false);
        Activity page = host.start(new Intent(host.app, PermissionPage.class));
        for (int button : new int[]{R.id.btnbasic, R.id.btnscreenoverlay, R.id.btndialer, R.id.btndnd, R.id.btnWriteSetting}) {
            assertFalse(done(page, button));
        }

        page.findViewById(R.id.btnbasic).performClick();
        // The permission request is captured and answered by hand: the shadow grants the
        // permissions, then the result is delivered with all entries PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(ColorCallUtil.permissTwo, asked.requestedPermissions);   // SDK 35
        shadowOf(host.app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertTrue(done(page, R.id.btnbasic));

        page.findViewById(R.id.btnscreenoverlay).performClick();
        // The overlay permission is granted before the answer, so the page sees it when the result
        // comes back.
        ShadowSettings.setCanDrawOverlays(true);
        answer(page, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        assertTrue(done(page, R.id.btnscreenoverlay));

        page.findViewById(R.id.btndialer).performClick();
        shadowOf(host.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(host.app.getPackageName());
        answer(page, RoleManager.ACTION_REQUEST_ROLE);
        assertTrue(done(page, R.id.btndialer));

        page.findViewById(R.id.btndnd).performClick();
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        answer(page, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        assertTrue(done(page, R.id.btndnd));
        // Four of the five accesses are not enough to open the main screen.
        assertFalse(mainOpened());

        page.findViewById(R.id.btnWriteSetting).performClick();
        setCanWrite(true);
        answer(page, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertTrue(done(page, R.id.btnWriteSetting));
        // Granting the fifth access makes the page move on to the main screen.
        assertTrue(host.top() instanceof DEV_ST_MainActivity);
    }

    @Test
    public void aOnePlusPhoneIsSentToItsAutoStartScreen() {
        ShadowBuild.setManufacturer("OnePlus");
        ComponentName autoStart = new ComponentName("com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
        // Registering the component lets the intent resolve, so the page can start it.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(autoStart);
        host.start(new Intent(host.app, PermissionPage.class));
        // The auto-start request is the first outside intent, started as soon as the page opens.
        assertEquals(autoStart, host.external.get(0).getComponent());
    }

    @Test
    public void theMainScreenOpensOnlyWhenAllIsGiven() {
        // the default-dialer role waits for the basic permissions
        Activity page = host.start(new Intent(host.app, PermissionPage.class));
        page.findViewById(R.id.btndialer).performClick();
        assertEquals("Please first give Basic permissions...", ShadowToast.getTextOfLatestToast());
        // Without basic permissions the dialer button only shows a toast and starts nothing.
        assertTrue(host.external.isEmpty());

        // everything but Do Not Disturb access: the page stays
        shadowOf(host.app).grantPermissions(ColorCallUtil.permissTwo);
        shadowOf(host.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(host.app.getPackageName());
        // Each page is finished and a new one started, so the state is read again when it is
        // created.
        page.finish();
        page = host.start(new Intent(host.app, PermissionPage.class));
        // With basic permissions and the dialer role but no Do Not Disturb or overlay access, the
        // main screen is not opened.
        assertFalse(mainOpened());

        // all given before the page opens: it shows them done and goes straight on
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        ShadowSettings.setCanDrawOverlays(true);
        page.finish();
        host.start(new Intent(host.app, PermissionPage.class));
        // The main screen opens right after the page, so the page is the second-to-last entry in
        // host.opened.
        page = host.opened.get(host.opened.size() - 2);
        for (int button : new int[]{R.id.btnbasic, R.id.btnscreenoverlay, R.id.btndialer, R.id.btndnd, R.id.btnWriteSetting}) {
            // The message is the button's resource entry name, so a failure names the button that
            // is not done.
            assertTrue(page.getResources().getResourceEntryName(button), done(page, button));
        }
        assertTrue(host.top() instanceof DEV_ST_MainActivity);
    }
}
