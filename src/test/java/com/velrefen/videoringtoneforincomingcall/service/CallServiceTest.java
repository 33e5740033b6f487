/*
 * Drives CallService under Robolectric through FakeTelecom: setup answers a first ringing call on
 * CallPage, then each test adds more calls. Each test checks which call sits in each static slot,
 * the waiting-call overlay window, the text on CallPage and the commands the app sent. Calls ring,
 * change state and end only through FakeTelecom, and host.run gives the main looper time between
 * steps. The overlay is found among the window manager's views by its answer button, so no test
 * keeps a reference to it.
 */
package com.velrefen.videoringtoneforincomingcall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.Call;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrefen.videoringtoneforincomingcall.Activity.CallPage;
import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The two call slots of CallService, the waiting-call overlay and the hand-over between calls. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    private final AppHost host = new AppHost();
    private FakeTelecom telecom;
    private CallPage page;

    @Before
    public void mainCallAnswered() {
        // Lets the app draw over other apps, which the waiting-call overlay window needs.
        ShadowSettings.setCanDrawOverlays(true);
        // MyConstant is a shared singleton, so each test sets this field itself before any call
        // arrives instead of inheriting it from an earlier test.
        MyConstant.getInstance().time = -10_000;
        // Every media source gets a 30,000 ms duration, so any player the app prepares has media
        // info instead of failing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        telecom = new FakeTelecom();
        telecom.add("1", "5550001", Call.STATE_RINGING);
        page = host.runUntil(CallPage.class, 1000);
        page.findViewById(R.id.iv_accept).performClick();
        host.run(500);
        // Drops the commands setup caused, so each test's expected list holds only its own steps.
        telecom.commands.clear();
    }

    @Test
    public void secondCallWaitsAndAThirdIsRejected() {
        telecom.add("2", "5550002", Call.STATE_RINGING);
        host.run(500);
        // The answered call keeps slot call1 and the new ringing call fills call2; the overlay
        // shows call 2's number while CallPage still shows call 1.
        assertSame(telecom.call("1"), CallService.call1);
        assertSame(telecom.call("2"), CallService.call2);
        assertEquals("5550002", waiting(R.id.tv_title1));
        int flags = ((WindowManager.LayoutParams) overlay().getLayoutParams()).flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);    // keys stay with the call screen
        // Only one screen was opened: the second call is shown in the overlay, not in a new
        // CallPage.
        assertEquals(1, host.opened.size());
        assertEquals("5550001", text(R.id.tv_number_out));

        telecom.add("3", "5550003", Call.STATE_RINGING);
        host.run(500);
        // With both slots full, the third ringing call is rejected at once and neither slot
        // changes.
        assertEquals(List.of("rejectCall 3 false "), telecom.commands);
        assertSame(telecom.call("1"), CallService.call1);
        assertSame(telecom.call("2"), CallService.call2);
    }

    @Test
    public void waitingOverlayAnswersSwapsAndDeclines() {
        telecom.add("2", "5550002", Call.STATE_RINGING);
        host.run(500);

        // The app sends only answerCall 2; FakeTelecom itself moves call 1 to HOLDING, which is
        // why no holdCall appears in the list below.
        overlay().findViewById(R.id.layAns).performClick();       // answer: the main call is held
        host.run(1000);
        assertEquals(Call.STATE_HOLDING, telecom.state("1"));
        assertEquals(Call.STATE_ACTIVE, telecom.state("2"));
        assertEquals("5550002", text(R.id.tv_number_out));
        assertEquals("5550001", waiting(R.id.tv_title1));
        assertEquals("hold", waiting(R.id.tv_title));

        // Answering from the overlay now sends unholdCall 1; the fake makes 1 active and holds 2,
        // so the two calls trade places on screen and in the overlay.
        overlay().findViewById(R.id.layAns).performClick();       // swap back
        host.run(1000);
        assertEquals(Call.STATE_ACTIVE, telecom.state("1"));
        assertEquals(Call.STATE_HOLDING, telecom.state("2"));
        assertEquals("5550001", text(R.id.tv_number_out));
        assertEquals("5550002", waiting(R.id.tv_title1));

        // This sends disconnectCall 2; the overlay window is then removed and slot call2 is
        // emptied.
        overlay().findViewById(R.id.layCancel).performClick();    // the held call is ended
        host.run(500);
        assertNull(overlay());
        assertNull(CallService.call2);

        telecom.add("3", "5550003", Call.STATE_RINGING);
        host.run(500);
        overlay().findViewById(R.id.layCancel).performClick();    // a ringing one is rejected
        host.run(500);
        assertNull(overlay());
        assertEquals(List.of("answerCall 2 0", "unholdCall 1", "disconnectCall 2", "rejectCall 3 false "),
                telecom.commands);
        assertSame(page, host.top());
        assertEquals(Call.STATE_ACTIVE, telecom.state("1"));
    }

    @Test
    public void waitingCallTakesOverWhenTheMainCallEnds() {
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        telecom.add("2", "5550002", Call.STATE_RINGING);
        host.run(500);

        telecom.set("1", Call.STATE_DISCONNECTED);                // the other side hangs up
        host.run(500);
        // The app answers the waiting call itself (answerCall 2 in the list below) and moves it
        // into slot call1, so CallPage stays on top and shows it.
        assertEquals(Call.STATE_ACTIVE, telecom.state("2"));
        assertSame(telecom.call("2"), CallService.call1);
        assertNull(CallService.call2);
        assertNull(overlay());
        assertSame(page, host.top());
        assertEquals("5550002", text(R.id.tv_number_out));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        telecom.add("3", "5550003", Call.STATE_RINGING);
        host.run(500);
        overlay().findViewById(R.id.layAns).performClick();       // 3 active, 2 held
        host.run(500);
        // When call 3 ends, the app unholds call 2, the only call left, so the command list ends
        // with unholdCall 2.
        telecom.set("3", Call.STATE_DISCONNECTED);
        host.run(500);
        assertEquals(List.of("answerCall 2 0", "answerCall 3 0", "unholdCall 2"), telecom.commands);
        assertEquals(Call.STATE_ACTIVE, telecom.state("2"));
        assertEquals("5550002", text(R.id.tv_number_out));

        telecom.set("2", Call.STATE_DISCONNECTED);
        host.run(500);
        // With no call left, CallPage finishes.
        assertTrue(page.isFinishing());
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Only for use while the overlay is showing, since overlay() returns null otherwise.
     */
    private String waiting(int id) {
        return ((TextView) overlay().findViewById(id)).getText().toString();
    }

    /** The waiting-call overlay window, or null. */
    private View overlay() {
        // Robolectric's window manager shadow lists each view added as a window; the overlay is
        // the one that holds the answer button.
        ShadowWindowManagerImpl wm = Shadow.extract(host.app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.layAns) != null) {
                return v;
            }
        }
        return null;
    }
}
