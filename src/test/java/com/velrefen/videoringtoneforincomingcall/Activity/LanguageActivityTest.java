/*
 * Tests for the language screen in its two uses. On first run it is reached through Splash and
 * leads to IntroActivity. From the main screen's ivRate button it has a back button, and saving
 * restarts the main screen. The static pick helper finds a language's row by its id and taps it,
 * and IntroActivityTest also uses it. The language helper reads the locale the activity's
 * resources actually use, not just the saved code.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.adapter.LanguageAdapter;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: choosing the app language, from Splash (Type 1) and from the main screen's rate button (Type 2). */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // The static mLastClickTime is reset before each test, so the first tap in a test is not
        // affected by an earlier one.
        ReflectionHelpers.setStaticField(LanguageAdapter.class, "mLastClickTime", 0L);
    }

    /** Taps the row of the given language code, as the user does. */
    static void pick(LanguageActivity screen, String code) {
        int row = 0;
        // The search has no bound, so a code missing from language_list ends in an exception from
        // get.
        while (!screen.language_list.get(row).getId().equals(code)) {
            row++;
        }
        RecyclerView list = screen.findViewById(R.id.languageLayout);
        list.scrollToPosition(row);
        // Idling the main looper lays the row out after scrolling; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // A second idle lets the work posted by the click finish before the caller reads the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String language(Activity screen) {
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void firstRunChoiceIsSavedAndTheIntroFollowsInThatLanguage() {
        host.launch();
        LanguageActivity screen = host.runUntil(LanguageActivity.class, 3000);
        // On first run, save stays invisible until a language is tapped, and back is gone.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.back).getVisibility());

        pick(screen, "fr");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save).getVisibility());
        screen.findViewById(R.id.save).performClick();
        host.run(100);

        assertTrue(host.top() instanceof IntroActivity);
        assertTrue(screen.isDestroyed());
        assertEquals("fr", SpManager.getLanguageCode());
        // Besides the saved code, the intro's own resources must be in French, as the "Suivant"
        // label on its next button shows.
        assertEquals("fr", language(host.top()));
        assertEquals("Suivant", ((TextView) host.top().findViewById(R.id.nextDoneTxt)).getText().toString());
    }

    @Test
    public void fromTheMainScreenSaveRestartsItAndBackKeepsTheLanguage() {
        // The basic permissions, Do Not Disturb access and the default dialer role are granted
        // before the main screen is started directly.
        shadowOf(host.app).grantPermissions(ColorCallUtil.permissTwo);
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        shadowOf(host.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(host.app.getPackageName());
        Activity main = host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        host.run(1000);

        // back: the tapped language is not taken
        main.findViewById(R.id.ivRate).performClick();
        LanguageActivity screen = host.runUntil(LanguageActivity.class, 200);
        // Reached from the main screen, the language screen shows its back button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back).getVisibility());
        pick(screen, "de");
        screen.findViewById(R.id.back).performClick();
        host.run(100);
        // Back returns to the same main instance, and the saved code keeps its earlier value of
        // "en".
        assertTrue(host.top() == main);
        assertEquals("en", SpManager.getLanguageCode());

        // save: a fresh main screen in a new task, in the language chosen
        host.run(1000);
        // The second visit also picks "de" but saves this time.
        main.findViewById(R.id.ivRate).performClick();
        screen = host.runUntil(LanguageActivity.class, 200);
        pick(screen, "de");
        screen.findViewById(R.id.save).performClick();
        host.run(100);
        Activity fresh = host.top();
        assertTrue(fresh instanceof DEV_ST_MainActivity);
        assertNotSame(main, fresh);
        int flags = fresh.getIntent().getFlags();
        // Both flags must be set on the new main screen's intent, so it replaces the old task
        // instead of stacking on it.
        assertTrue((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No IntroActivity is ever opened on this path.
        assertFalse(host.opened.stream().anyMatch(a -> a instanceof IntroActivity));
        assertEquals("de", SpManager.getLanguageCode());
        assertEquals("de", language(fresh));
    }
}
