/*
 * Drives the in-call screen through whole calls. Telecom adds, moves and removes calls on the
 * app's call service, AppHost runs the app and returns its top screen, and each test taps the
 * screen's controls and compares Telecom's recorded requests, in order, with an expected list.
 * Each request reads as the method name, the call id and the arguments. Call ids count up from
 * TC@1 for each new Telecom, so the first call added is TC@1 and the second TC@2. Static state in
 * CallBase and CallActivity is reset before every test.
 */
package com.velrefen.videoringtoneforincomingcall.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.FakeContacts;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.service.Telecom;
import com.velrefen.videoringtoneforincomingcall.call.ui.CallBase;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 13: calls that Telecom hands to call.service.CallService, on call.activity.CallActivity. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();
    /**
     * Replaced in setUp and again mid-test when a later call should reach a newly bound service;
     * each replacement starts with an empty requests list.
     */
    private Telecom telecom;

    @Before
    public void setUp() {
        // CallBase's maps and CallActivity's toggles are static fields, which outlive a test.
        CallBase.mapCall.clear();
        CallBase.mapCallback.clear();
        CallBase.holdList.clear();
        // Each named toggle is set back to false by reflection, which reaches the field whatever
        // its access; each name must match a static field of CallActivity or setStaticField fails.
        for (String flag : new String[]{"isKeypadShowing", "isCallMute", "isCallSpeaker", "isCallHold",
                "isMergeShowing", "isConferenceActive"}) {
            ReflectionHelpers.setStaticField(CallActivity.class, flag, false);
        }
        // A new Telecom builds and binds a new CallService, and its call ids start again at TC@1.
        telecom = new Telecom();
    }

    /**
     * Clicks the view with this id on the current top screen, then lets the app run 100 ms so the
     * work the click starts has run before the next assertion.
     */
    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.run(100);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Reads only this view's own flag: INVISIBLE and GONE both count as not shown, and a VISIBLE
     * view inside a hidden parent still counts as shown.
     */
    private boolean shown(int id) {
        return host.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Job: a ringing call opens the themed screen; answered, its controls reach Telecom; it ends and the screen closes. */
    @Test
    public void incomingCallIsAnsweredControlledAndEnded() {
        // The app's bundled video, addressed by resource id. Robolectric's media player needs
        // media info registered for this exact data source, here 5000 ms long, so that the video
        // view can load it.
        Uri video = Uri.parse("android.resource://" + host.app.getPackageName() + "/2131755010");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Camera "0" gives the flash a torch to switch; getTorchMode("0") below reads whether it
        // is on.
        CameraManager cameras = (CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Flash on makes the torch blink while ringing; button style 3 is checked through the
        // accept drawable call_btn_3_0.
        Preferences.setFlash(host.app, true);
        Preferences.setButtonStyle(host.app, 3);

        // The first call of this Telecom, so TC@1. While it rings, the screen shows the video and
        // accept but not hang-up.
        Call call = telecom.add("5550100", Call.STATE_RINGING);
        host.run(1000);
        CallActivity screen = (CallActivity) host.top();
        assertTrue(shown(R.id.videoView) && shown(R.id.ivAccept) && !shown(R.id.ivHangUp));
        // The video view's player field, read by reflection, shows which source the view was
        // given.
        MediaPlayer player = ReflectionHelpers.getField(screen.findViewById(R.id.videoView), "player");
        assertEquals(DataSource.toDataSource(host.app, video), shadowOf(player).getDataSource());
        ImageView accept = screen.findViewById(R.id.ivAccept);
        assertEquals(R.drawable.call_btn_3_0, shadowOf(accept.getDrawable()).getCreatedFromResId());
        // Four samples 100 ms apart. A set of size 2 means the torch was seen both on and off; a
        // steady torch would give size 1.
        Set<Boolean> torch = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            host.run(100);
            torch.add(shadowOf(cameras).getTorchMode("0"));
        }
        assertEquals("the flash blinks while ringing", 2, torch.size());

        // Accept sends answerCall with video state 0, which is audio only.
        tap(R.id.ivAccept);
        telecom.setState(call, Call.STATE_ACTIVE);
        // The connect time is set 83_000 ms back, so the timer shows 83 s = 1 min 23 s as 01:23.
        ReflectionHelpers.setField(call.getDetails(), "mConnectTimeMillis", System.currentTimeMillis() - 83_000);
        host.run(1000);
        assertEquals("01:23", text(R.id.tvSecondaryMain));
        // Once the call is active, hang-up replaces accept, the video is hidden and the torch is
        // off.
        assertTrue(shown(R.id.ivHangUp) && !shown(R.id.ivAccept) && !shown(R.id.videoView));
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Keypad, digit 5 and closing the keypad give playDtmfTone 5 and then stopDtmfTone. Mute
        // and speaker go through the Phone's adapter as "mute true" and "setAudioRoute 8", which
        // is CallAudioState.ROUTE_SPEAKER. Two taps on hold give holdCall and then unholdCall.
        tap(R.id.ivKeypad);
        tap(R.id.dial5);
        assertEquals("5", text(R.id.edKeypad));
        tap(R.id.ivDialerKeypad);
        tap(R.id.ivMute);
        tap(R.id.ivSpeaker);
        tap(R.id.ivHold);
        tap(R.id.ivHold);

        // The ongoing-call notification brings the screen back.
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification as the ongoing-call one. Its PendingIntent
        // must be immutable and must target CallActivity.
        Notification ongoing = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(ongoing.contentIntent).isImmutable());
        assertEquals(CallActivity.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());

        // The full list must match in tap order and end with disconnectCall. Only Telecom's
        // removal of the call then closes the screen and clears the notification.
        tap(R.id.ivHangUp);
        assertEquals(Arrays.asList("answerCall TC@1 0", "playDtmfTone TC@1 5", "stopDtmfTone TC@1", "mute true", "setAudioRoute 8 null",
                "holdCall TC@1", "unholdCall TC@1", "disconnectCall TC@1"), telecom.requests);
        telecom.remove(call);
        host.run(100);
        assertNull(host.top());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The next call (Telecom binds the service afresh) starts un-muted: its first tap on mute mutes.
        telecom = new Telecom();
        // A dialing call also opens the screen, and the new Telecom's list holds only this call's
        // requests.
        telecom.add("5550123", Call.STATE_DIALING);
        host.run(500);
        tap(R.id.ivMute);
        assertEquals(List.of("mute true"), telecom.requests);
    }

    /** Job: a saved image is the ringing screen instead of a video; decline rejects the ringing call. */
    @Test
    public void savedImageRingsAndDeclineRejects() {
        // With isVideo false and a file URI saved under videouri in MyPrefs, the ringing screen
        // takes the image path.
        new AppPreferences(host.app).setisVideo(false);
        host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("videouri", "file:///sdcard/DIY/photo.png").commit();

        Call call = telecom.add("5550100", Call.STATE_RINGING);
        host.run(1000);
        assertTrue(shown(R.id.ivAbstract) && !shown(R.id.videoView));
        // Glide keeps its request on the view under this tag, and the request's model field is the
        // source it was asked to load.
        Object request = host.top().findViewById(R.id.ivAbstract).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals("file:///sdcard/DIY/photo.png", ReflectionHelpers.getField(request, "model"));

        // Decline on a ringing call sends rejectCall with no text message, recorded as false and
        // null.
        tap(R.id.ivDeclined);
        assertEquals(List.of("rejectCall TC@1 false null"), telecom.requests);
        telecom.remove(call);
        host.run(100);
        assertNull(host.top());
    }

    /** Job: add call picks a contact, dials it, and both calls show in the hold list; swap unholds the other. */
    @Test
    public void addedCallJoinsTheHoldListAndSwaps() {
        // The contacts permission plus one contact row: id 1, name Ann, number "555 0123".
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeContacts.install(new String[]{"1", "Ann", "555 0123"});
        Call first = telecom.add("5550100", Call.STATE_DIALING);
        host.run(500);
        telecom.setState(first, Call.STATE_ACTIVE);

        // With one active call, the add/merge button opens a screen with a contact list.
        tap(R.id.ivAddCallMerge);
        RecyclerView contacts = host.top().findViewById(R.id.rvContacts);
        host.runUntil(() -> contacts.getChildCount() > 0, 5000);    // the contacts load on a thread of their own
        // Tapping Ann's row calls her with ACTION_CALL; the space is dropped, so "555 0123"
        // becomes tel:5550123.
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(100);
        // The first intent recorded in host.external.
        Intent dial = host.external.get(0);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550123", dial.getDataString());

        // The dialed call arrives as TC@2; the first call goes on hold and the new one becomes
        // active, in the order Telecom would report it.
        Call second = telecom.add("5550123", Call.STATE_DIALING);
        telecom.setState(first, Call.STATE_HOLDING);
        telecom.setState(second, Call.STATE_ACTIVE);
        host.run(1000);
        assertTrue(host.top() instanceof CallActivity);
        RecyclerView holdList = host.top().findViewById(R.id.rvHold);
        // With two calls, the hold list takes the info panel's place with one row per call, and
        // row 0 is the held call.
        assertTrue(shown(R.id.rvHold) && !shown(R.id.infoPanel));
        assertEquals(2, holdList.getChildCount());
        assertEquals("On hold", ((TextView) holdList.getChildAt(0).findViewById(R.id.tvSecondary)).getText().toString());

        // DTMF now goes to the active call TC@2 and swap unholds TC@1. The add-call tap and the
        // contact pick made no Telecom request, so the list holds only these three.
        tap(R.id.ivKeypad);
        tap(R.id.dial5);
        tap(R.id.ivDialerKeypad);
        tap(R.id.ivSwap);
        assertEquals(List.of("playDtmfTone TC@2 5", "stopDtmfTone TC@2", "unholdCall TC@1"), telecom.requests);
    }

    /** Merge asks Telecom to conference; the conference (no number) keeps the screen until it ends itself. */
    @Test
    public void conferenceKeepsTheScreenUntilItEnds() {
        // Two calls, the first held and the second active, which turns the same button into merge.
        Call first = telecom.add("5550100", Call.STATE_DIALING);
        host.run(500);
        telecom.setState(first, Call.STATE_ACTIVE);
        Call second = telecom.add("5550123", Call.STATE_DIALING);
        telecom.setState(first, Call.STATE_HOLDING);
        telecom.setState(second, Call.STATE_ACTIVE);
        host.run(500);

        tap(R.id.ivAddCallMerge);
        assertEquals(List.of("conference TC@1 TC@2"), telecom.requests);
        // Telecom's conference call, TC@3 with no number; conference() makes it the parent of both
        // calls, and the screen titles it Conference Call.
        Call conference = telecom.add(null, Call.STATE_ACTIVE);
        telecom.conference(conference, first, second);
        host.run(500);
        assertEquals("Conference Call", text(R.id.tvPrimaryMain));

        // Removing both children leaves the screen open; only removing the conference closes it.
        telecom.remove(first);
        telecom.remove(second);
        host.run(100);
        assertTrue(host.top() instanceof CallActivity);
        telecom.remove(conference);
        host.run(100);
        assertNull(host.top());
    }

    /** The call map holds each ringing or dialed call once, by number, until it is removed; the last removal closes the screen. */
    @Test
    public void callMapFollowsCallsAsTheyComeAndGo() {
        // mapCall is keyed by number, so after the second ringing call both numbers are keys.
        Call first = telecom.add("5550100", Call.STATE_RINGING);
        host.run(500);
        telecom.setState(first, Call.STATE_ACTIVE);

        Call second = telecom.add("5550123", Call.STATE_RINGING);
        host.run(100);
        assertEquals(new HashSet<>(List.of("5550100", "5550123")), CallBase.mapCall.keySet());
        // A second call ringing during an active one shows a dialog, and its positive button
        // answers TC@2.
        AlertDialog waiting = (AlertDialog) ShadowDialog.getLatestDialog();
        waiting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals(List.of("answerCall TC@2 0"), telecom.requests);

        // Removing TC@2 drops only its key and the screen stays for the first call; the last
        // removal empties both the map and the hold list.
        telecom.remove(second);
        host.run(100);
        assertEquals(Set.of("5550100"), CallBase.mapCall.keySet());
        assertTrue(host.top() instanceof CallActivity);
        telecom.remove(first);
        host.run(100);
        assertTrue(CallBase.mapCall.isEmpty() && CallBase.holdList.isEmpty());
        assertNull(host.top());
    }

    /** A call without a number (withheld) is mapped and removed under the same key, so the screen closes. */
    @Test
    public void callWithoutNumberClosesTheScreen() {
        // No handle at all: the test shows that adding and removing the call agree on its key,
        // since the map ends empty.
        Call withheld = telecom.add(null, Call.STATE_RINGING);
        host.run(500);
        tap(R.id.ivAccept);
        telecom.setState(withheld, Call.STATE_ACTIVE);
        host.run(100);
        telecom.remove(withheld);
        host.run(100);
        assertTrue(CallBase.mapCall.isEmpty());
        assertNull(host.top());
    }

    /** A call ended at the ear lets the screen back on; on API 23 the flash's camera is freed with the screen. */
    @Test
    public void sensorAndCameraAreFreedWhenTheCallEnds() {
        // A proximity sensor for the call screen to listen to.
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        // SDK_INT is static and outlives this test, so the real value is kept and put back in
        // finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            Call call = telecom.add("5550100", Call.STATE_DIALING);
            host.run(500);
            // The flash's camera, read by reflection while the screen exists, so its released
            // state can be checked after the screen is gone.
            Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(host.top(), "flash"), "camera");
            telecom.setState(call, Call.STATE_ACTIVE);
            // A proximity reading of 0, near the ear, leads to the wake lock that the next line
            // finds held.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            telecom.remove(call);
            host.run(100);
            assertNull(host.top());
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
