/*
 * Drives the phone-state and boot receivers by broadcasting as the system would. state() sends
 * PHONE_STATE and lets the app settle. It then runs the services the app started and destroys
 * those it stopped, keeping one controller per service class across calls. Screens are checked
 * through AppHost's top screen and its opened list. Before each test SDK_INT is forced to Android
 * 9, a camera and one contact, Bob at 555-0101, are set up, and SDK_INT is restored afterwards.
 */
package com.velrefen.videoringtoneforincomingcall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.CallDetail;
import com.velrefen.videoringtoneforincomingcall.DEV_ST_IncomingActivity;
import com.velrefen.videoringtoneforincomingcall.FakeContacts;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.util.FlashHelper;
import com.velrefen.videoringtoneforincomingcall.util.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Job 16: the phone-state receiver with its incoming screen, flash blink and after-call card, and
 * the boot receiver. MyReceiver acts only where the app cannot be the dialer (before Android 10),
 * so these tests run as such a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

    /**
     * Short names for TelephonyManager's call-state values.
     */
    private static final String RINGING = TelephonyManager.EXTRA_STATE_RINGING;
    private static final String OFFHOOK = TelephonyManager.EXTRA_STATE_OFFHOOK;
    private static final String IDLE = TelephonyManager.EXTRA_STATE_IDLE;

    private final AppHost host = new AppHost();
    /**
     * Service controllers by class name: a service started again gets another startCommand on the
     * same instance rather than a new create, and a stopped one is removed and destroyed.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private final int sdk = Build.VERSION.SDK_INT;
    private CameraManager camera;

    @Before
    public void phone() {
        // SDK_INT is static and outlives the test, hence the restore in @After.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        FakeContacts.install(new String[]{"1", "Bob", "555-0101"});
        camera = (CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("inCall", true).commit();
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void anUnknownCallerRingsOnTheIncomingScreenAndEndsOnTheCardThatBlocks() {
        // 555-9999 matches no contact, so the incoming screen names it Unknown.
        state(RINGING, "555-9999");
        Activity incoming = host.top();
        assertTrue(incoming instanceof DEV_ST_IncomingActivity);
        assertEquals("Unknown", text(incoming, R.id.nameTV));
        assertEquals("555-9999", text(incoming, R.id.numberTV));

        // IDLE closes the incoming screen and opens the after-call card for the ringing number.
        state(IDLE, null);
        assertTrue(incoming.isDestroyed());
        Activity card = host.top();
        assertTrue(card instanceof CallDetail);
        assertEquals("555-9999", text(card, R.id.tvnumber));
        ((CallDetail) card).block(null);
        host.settle();
        // Blocking from the card puts the number where Helper.checkBlock finds it and closes the
        // card, leaving no screen.
        assertTrue(Helper.checkBlock(host.app, "555-9999"));
        assertNull(host.top());
    }

    @Test
    public void theFlashBlinksWhileRingingUntilTheCallIsAnswered() {
        ReflectionHelpers.setStaticField(FlashHelper.class, "context", null);    // a fresh process
        host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("flash", true).commit();
        state(RINGING, "555-9999");
        Set<Boolean> torch = new HashSet<>();
        // Eight samples 100 ms apart; a set of size 2 means the torch was seen both on and off.
        for (int t = 0; t < 8; t++) {
            host.run(100);
            torch.add(shadowOf(camera).getTorchMode("0"));
        }
        assertEquals(2, torch.size());

        // Answering closes the incoming screen and turns the torch off. It is still off 600 ms
        // later, so the blinking has stopped rather than paused.
        state(OFFHOOK, null);
        assertNull(host.top());
        assertFalse(shadowOf(camera).getTorchMode("0"));
        host.run(600);
        assertFalse(shadowOf(camera).getTorchMode("0"));

        // The card still follows the answered call once the phone goes IDLE.
        state(IDLE, null);
        assertTrue(host.top() instanceof CallDetail);
    }

    @Test
    public void aKnownCallerAndASecondCallOpenNothingMore() {
        // Bob is found by his number, so the screen shows his name.
        state(RINGING, "555-0101");
        assertEquals("Bob", text(host.top(), R.id.nameTV));
        state(OFFHOOK, null);
        // A second ring while off-hook opens no screen, and the final IDLE opens no card, so
        // opened holds only the first incoming screen.
        state(RINGING, "555-9999");
        assertNull(host.top());
        state(IDLE, null);
        assertNull(host.top());
        assertEquals(1, host.opened.size());
    }

    @Test
    public void anOutgoingCallToAnUnknownNumberEndsOnTheCardForThatNumber() {
        state(RINGING, "555-0101");     // an earlier call from a contact
        state(IDLE, null);
        // OFFHOOK with a number and no ring before it is the user's own call; the IDLE after it
        // opens the card for the dialed number, not for the earlier caller.
        state(OFFHOOK, "555-7777");     // the user dials
        state(IDLE, null);
        assertTrue(host.top() instanceof CallDetail);
        assertEquals("555-7777", text(host.top(), R.id.tvnumber));
    }

    @Test
    public void theIncomingScreenAnswersThroughTelecomsMediaSessionOrDeclines() {
        // Started directly with the number extra, with no broadcast.
        Intent ringing = new Intent(host.app, DEV_ST_IncomingActivity.class).putExtra("number", "555-9999");
        Activity incoming = host.start(ringing);
        incoming.findViewById(R.id.decline).performClick();
        host.settle();
        assertTrue(incoming.isDestroyed());

        incoming = host.start(ringing);
        incoming.findViewById(R.id.accept).performClick();
        host.run(1000);
        assertFalse(incoming.isFinishing());    // no telecom session to answer through yet

        // A media controller whose package is Telecom's, registered with the session manager, is
        // what accept needs; with it the answer goes through and the screen closes.
        MediaSession session = new MediaSession(host.app, "telecom");
        MediaController telecom = new MediaController(host.app, session.getSessionToken());
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        MediaSessionManager sessions = (MediaSessionManager) host.app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(telecom);
        incoming.findViewById(R.id.accept).performClick();
        host.runUntil(incoming::isDestroyed, 5000);    // the answer runs on its own thread
        assertTrue(incoming.isDestroyed());
    }

    @Test
    public void bootStartsTheCallerServiceWhichShowsNothingWithoutACall() {
        // This test runs at the real SDK level instead of the forced P.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Clears the number a call in an earlier test may have left in this static field.
        MyReceiver.incomingNumber = null;
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        // peek leaves the start queued, so services() below still runs it.
        Intent started = shadowOf(host.app).peekNextStartedService();
        assertEquals(DEV_ST_CallerService.class.getName(), started.getComponent().getClassName());
        services();
        assertTrue(host.opened.isEmpty());
    }

    /** The phone's state changes: the PHONE_STATE broadcast, then what it starts and stops. */
    private void state(String state, String number) {
        // The number extra is added only when one is given, as for the IDLE and plain OFFHOOK
        // steps.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        host.app.sendBroadcast(intent);
        host.settle();
        services();
    }

    /** Runs the services that the app started and destroys those it stopped, as Android does. */
    @SuppressWarnings("unchecked")
    private void services() {
        Intent intent;
        // Drains every queued start. A class name seen before reuses its controller; otherwise the
        // class is loaded by name and created with this intent.
        while ((intent = shadowOf(host.app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                try {
                    // A start for a class that cannot be loaded fails the test with an
                    // AssertionError.
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, service);
            }
            // No flags and start id 1 on every start.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Stops are handled after all starts, so a service started and stopped in the same step is
        // created, run once and then destroyed.
        while ((intent = shadowOf(host.app).getNextStoppedService()) != null) {
            // A stop for a service never started here finds no controller and is skipped.
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // Settles again so that any work the services posted has run before the caller checks
        // screens.
        host.settle();
    }

    /**
     * Text of a TextView on the given activity rather than on the top screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
