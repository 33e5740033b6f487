/*
 * An end-to-end test of the first run, from language choice through the intro pager to
 * PermissionPage. It checks that SpManager's first-time flag stays set on every page except the
 * last. It also checks that a later launch goes from Splash straight to PermissionPage.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.adapter.LanguageAdapter;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: the intro guide pages on, and its last page ends the first run and opens PermissionPage. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void pagesOnThenEndsTheFirstRunSoTheNextLaunchGoesToPermissionPage() {
        // mLastClickTime is a static field, so it is set to 0L before any row is tapped.
        ReflectionHelpers.setStaticField(LanguageAdapter.class, "mLastClickTime", 0L);
        host.launch();
        LanguageActivity language = host.runUntil(LanguageActivity.class, 3000);
        LanguageActivityTest.pick(language, "en");
        language.findViewById(R.id.save).performClick();
        IntroActivity intro = host.runUntil(IntroActivity.class, 200);

        ViewPager2 pager = intro.findViewById(R.id.infoPager);
        TextView next = intro.findViewById(R.id.nextDoneTxt);
        // Each tap moves on one page, and after two taps the pager shows item 2.
        for (int page = 1; page <= 2; page++) {
            next.performClick();
            host.run(1000);
            assertEquals(page, pager.getCurrentItem());
            assertTrue("the first run lasts until the last page", SpManager.getIsFirstTime());
        }
        // The label is checked against the resource rather than fixed text, so the check holds for
        // any language.
        assertEquals(intro.getString(R.string.vrfic9), next.getText().toString());
        next.performClick();
        host.run(100);

        assertTrue(host.top() instanceof PermissionPage);
        assertTrue(intro.isDestroyed());
        assertTrue(!SpManager.getIsFirstTime());

        // before marks where the relaunch's activities start in host.opened, so Splash must be
        // first and PermissionPage second, with no language or intro screen between them.
        int before = host.opened.size();
        host.launch();
        host.run(3000);
        assertTrue(host.opened.get(before) instanceof Splash);
        assertTrue(host.opened.get(before + 1) instanceof PermissionPage);
    }
}
