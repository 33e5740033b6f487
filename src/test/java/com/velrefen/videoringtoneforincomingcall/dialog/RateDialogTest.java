/*
 * Checks the rate dialog opened by the main screen's rate button. A submit with no star keeps the
 * dialog open and shows a toast. Three stars close it with thanks and open no store page, and four
 * stars open the market page and mark the app as rated.
 */
package com.velrefen.videoringtoneforincomingcall.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.DEV_ST_MainActivity;
import com.velrefen.videoringtoneforincomingcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rate dialog of the older main screen: a submit needs a star; 4 or 5 open the store page. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private final AppHost host = new AppHost();

    /**
     * Each call opens a new dialog. Stars 1 to 5 pick R.id.s1 to s5 by index stars - 1, so 3 taps
     * s3, and 0 taps no star before submit.
     */
    private Dialog rate(Activity main, int stars) {
        main.findViewById(R.id.ivRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (stars > 0) {
            dialog.findViewById(new int[]{R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5}[stars - 1]).performClick();
        }
        dialog.findViewById(R.id.submit).performClick();
        host.settle();
        return dialog;
    }

    @Test
    public void starsDecideBetweenThanksAndTheStorePage() {
        Activity main = host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);

        assertTrue(rate(main, 0).isShowing());
        assertEquals("Please rate first to submit", ShadowToast.getTextOfLatestToast());

        assertFalse(rate(main, 3).isShowing());
        assertEquals("Thanks for feedback", ShadowToast.getTextOfLatestToast());
        // No ACTION_VIEW intent has been sent yet, so three stars opened no store page.
        assertTrue(host.external.stream().noneMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
        assertFalse(prefs.getBoolean("rated", false));

        assertFalse(rate(main, 4).isShowing());
        // The last external intent is the store page for this package; it also sets rated to true
        // and rate_count to 0.
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals("market://details?id=" + host.app.getPackageName(), store.getDataString());
        assertTrue(prefs.getBoolean("rated", false));
        assertEquals(0, prefs.getInt("rate_count", -1));
    }
}
