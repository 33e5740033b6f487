/*
 * Checks where the launcher Splash routes. It goes to LanguageActivity while SpManager's
 * first-time flag is set and to PermissionPage once the flag is cleared. With no network it takes
 * the same two routes, but only after staying on Splash for at least 4.5 s.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher routes a first run to the language screen and later runs to PermissionPage. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final AppHost host = new AppHost();

    @Test
    public void firstRunOpensLanguageScreen() {
        host.launch();
        host.runUntil(LanguageActivity.class, 3000);
        // The language screen must be reached through Splash, so the first screen AppHost opened
        // has to be Splash.
        assertTrue(host.opened.get(0) instanceof Splash);
    }

    @Test
    public void laterRunOpensPermissionPage() {
        SpManager.init(host.app);
        // Marks the app as already run before any launch, with no first launch needed.
        SpManager.setIsFirstTime(false);
        host.launch();
        host.runUntil(PermissionPage.class, 3000);
    }

    @Test
    public void offlineRoutesAfterItsWait() {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Splash waits instead of routing at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.launch();
        // After 4.5 s Splash is still on top; the next second is allowed for the route.
        assertTrue(host.run(4500) instanceof Splash);
        host.runUntil(LanguageActivity.class, 1000);

        SpManager.setIsFirstTime(false);
        host.launch();
        assertTrue(host.run(4500) instanceof Splash);
        host.runUntil(PermissionPage.class, 1000);
    }
}
