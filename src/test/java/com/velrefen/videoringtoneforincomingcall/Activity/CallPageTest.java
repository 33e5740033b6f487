/*
 * Robolectric tests that raise an incoming call through FakeTelecom and check what CallPage shows,
 * plays, flashes and sends back to telecom as its controls are used. phone() prepares the state
 * every test shares: each new MediaPlayer is recorded in players at full volume, each torch change
 * is appended to torch, the ringer starts at normal mode and one contact is installed for NUMBER.
 * Each test writes the page's preferences under "MyPrefs" before the call is added, because the
 * page reads them when it opens. The helpers at the end wait for threaded work (until), raise or
 * decline a call (ring, decline) and find players, Glide models and overlay windows.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.Call;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.FakeContacts;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.service.FakeTelecom;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Job 12: an incoming call through service.CallService opens CallPage on the saved theme, and its
 * controls act on the call. Preferences are set under the keys CallPage reads ("MyPrefs").
 */
@RunWith(RobolectricTestRunner.class)
public class CallPageTest {

    /**
     * The number of the installed contact; ring() appends the call id, so its calls carry numbers
     * such as "55512341" for id "1".
     */
    static final String NUMBER = "5551234";
    /**
     * Saved as "videouri"; player() finds the page's video player by building a DataSource from
     * this same URI.
     */
    static final String VIDEO = "android.resource://com.velrefen.videoringtoneforincomingcall/raw/v2";
    /**
     * Asset path of a ringtone; asset() opens it to build the DataSource the page's ring player
     * should hold.
     */
    static final String RING = "ringtone/groovy.ogg";

    /**
     * JUnit builds a new test object for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();
    /**
     * Filled in creation order by the create listener in phone(), so player() and started() see
     * every MediaPlayer the page made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * A copy-on-write list because torch callbacks may be added while the test thread reads the
     * list.
     */
    private final List<Boolean> torch = new CopyOnWriteArrayList<>();
    private AudioManager audio;

    @Before
    public void phone() {
        ShadowSettings.setCanDrawOverlays(true);          // given on PermissionPage
        MyConstant.getInstance().time = -10_000;          // no earlier tap within the debounce
        // Every media source reports a 30 000 ms duration and no preparation delay, so a player
        // can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // File-descriptor sources are keyed by their offset alone, e.g. an asset at offset 1234
        // becomes "apk@1234"; asset() builds the same key, so player(asset(RING)) matches the
        // page's player.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Starting every player at 1 means a volume of 0 seen later can only come from the
            // page muting it.
            player.setVolume(1, 1);                       // a new MediaPlayer plays at full volume
            players.add(shadow);
        });
        CameraManager cameras = (CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with id "0" is registered so that torch mode can be switched and reported.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Each torch change is recorded as true or false, so seeing both values proves the flash
        // blinked on and off.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                torch.add(on);
            }
        }, null);
        audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal mode makes the page's switch to vibrate, and its restore,
        // observable.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        FakeContacts.install(new String[]{"7", "Ada Lovelace", NUMBER});   // the phone's contacts
    }

    @Test
    public void incomingCallOnTheChosenThemeIsAnsweredLeftReturnedToAndHungUp() throws Exception {
        // The saved theme: a video with "alvideo" set, flash on, "anim" 2, and accept and reject
        // images taken from the call assets.
        prefs().putString("videouri", VIDEO).putBoolean("alvideo", true).putBoolean("flash", true)
                .putInt("anim", 2).putString("CallGreen", "file:///android_asset/call/c3/0.png")
                .putString("CallRed", "file:///android_asset/call/c3/1.png").commit();
        // The chosen ringtone; with it set, the video must play muted while this asset rings.
        new AppPreferences(host.app).setCurretRing(RING);
        // Records each command the page sends, in order, and tracks the state of each call by id.
        FakeTelecom telecom = new FakeTelecom();

        // Adding a ringing call is what opens CallPage.
        telecom.add("1", NUMBER, Call.STATE_RINGING);
        CallPage page = host.runUntil(CallPage.class, 1000);
        host.run(1000);
        // The contact lookup and the flash run on threads, so this waits until the name is
        // resolved and the torch has turned off at least once.
        until(() -> text(page, R.id.tv_name).equals("Ada Lovelace") && torch.contains(false));
        assertTrue(page.findViewById(R.id.layincomming).isShown());
        assertEquals("Ada Lovelace", text(page, R.id.tv_name));
        assertEquals(NUMBER, text(page, R.id.tv_number));
        ShadowMediaPlayer video = player(DataSource.toDataSource(host.app, Uri.parse(VIDEO)));
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        assertEquals(0f, video.getLeftVolume(), 0);       // muted: the chosen sound rings instead
        ShadowMediaPlayer ring = player(asset(RING));
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertEquals(1f, ring.getLeftVolume(), 0);
        // The accept and reject icons must be loaded from the saved "CallGreen" and "CallRed"
        // paths.
        assertTrue(glideModel(page, R.id.iv_accept).contains("call/c3/0.png"));
        assertTrue(glideModel(page, R.id.iv_reject).contains("call/c3/1.png"));
        assertTrue(page.findViewById(R.id.iv_accept).getAnimation() instanceof RotateAnimation);
        assertTrue(torch.contains(true) && torch.contains(false));
        // While ringing, the ringer is switched to vibrate; hanging up restores normal mode, as
        // checked at the end.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // on the target SDK (34) the platform refuses a PendingIntent without a mutability flag
        // and a receiver without an export flag
        assertNotNull(PendingIntent.getActivity(host.app, 0, new Intent(host.app, CallPage.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // The page's incoming-call receiver must be registered with a non-zero flags value.
        assertTrue(shadowOf(host.app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == page.receiverIncoming && w.flags != 0));

        // Accepting sends answerCall for id 1, turns the call active, shows the in-call layout,
        // stops the ring player (IDLE) and leaves the torch off.
        page.findViewById(R.id.iv_accept).performClick();
        host.run(500);
        assertTrue(telecom.commands.contains("answerCall 1 0"));
        assertEquals(Call.STATE_ACTIVE, telecom.state("1"));
        assertTrue(page.findViewById(R.id.layoutgoing).isShown());
        assertEquals(NUMBER, text(page, R.id.tv_number_out));
        assertEquals(ShadowMediaPlayer.State.IDLE, ring.getState());
        assertFalse(torch.get(torch.size() - 1));

        // Sending the app home puts the call head into a WindowManager overlay that shows the
        // contact's name.
        host.home();
        until(() -> overlay(R.id.tvHeadNumber) != null);
        View head = overlay(R.id.tvHeadNumber);
        assertEquals("Ada Lovelace", ((TextView) head.findViewById(R.id.tvHeadNumber)).getText().toString());
        // The head is tapped with a real down/up touch pair instead of performClick, so its touch
        // handling is what runs.
        tap(head);
        host.run(500);
        until(() -> overlay(R.id.tvHeadNumber) == null);
        assertNull(overlay(R.id.tvHeadNumber));
        // The tap removes the overlay and brings back the same page instance, resumed and still in
        // the in-call layout.
        assertSame(page, host.top());
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertTrue(page.findViewById(R.id.layoutgoing).isShown());

        // Hanging up from the in-call layout disconnects call 1, finishes the page, leaves no
        // screen on top and restores normal ringer mode.
        page.findViewById(R.id.iv_reject_out).performClick();
        host.run(500);
        assertTrue(telecom.commands.contains("disconnectCall 1"));
        assertTrue(page.isFinishing());
        assertNull(host.top());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void controlsActOnTheCall() {
        FakeTelecom telecom = new FakeTelecom();
        telecom.add("1", NUMBER, Call.STATE_RINGING);
        CallPage page = host.runUntil(CallPage.class, 1000);
        page.findViewById(R.id.iv_accept).performClick();
        host.run(1000);

        // Hold is a toggle: the first tap holds the call, the second unholds it.
        page.findViewById(R.id.btnhold).performClick();
        host.run(1000);
        assertEquals(Call.STATE_HOLDING, telecom.state("1"));
        page.findViewById(R.id.btnhold).performClick();
        host.run(1000);
        assertEquals(Call.STATE_ACTIVE, telecom.state("1"));

        // Two taps on mute send "mute true" then "mute false".
        page.findViewById(R.id.btnmute).performClick();
        host.run(1000);
        page.findViewById(R.id.btnmute).performClick();
        host.run(1000);
        // Two taps on speaker send two different audio routes, 8 then 5.
        page.findViewById(R.id.btnspeaker).performClick();
        host.run(1000);
        page.findViewById(R.id.btnspeaker).performClick();
        host.run(1000);

        // Each keypad key sends a DTMF play followed by a stop, and its character is appended to
        // the entered number; back then closes only the keypad.
        page.findViewById(R.id.btnkeypad).performClick();
        assertTrue(page.findViewById(R.id.laykeypad).isShown());
        keypad(page).findViewWithTag("7").performClick();
        keypad(page).findViewWithTag("#").performClick();
        assertEquals("7#", text(page, R.id.setkeynumber));
        host.back();
        assertFalse(page.findViewById(R.id.laykeypad).isShown());
        assertSame(page, host.top());

        assertEquals(List.of("answerCall 1 0", "holdCall 1", "unholdCall 1", "mute true", "mute false",
                "setAudioRoute 8 null", "setAudioRoute 5 null", "playDtmfTone 1 7", "stopDtmfTone 1",
                "playDtmfTone 1 #", "stopDtmfTone 1"), telecom.commands);
    }

    @Test
    public void declineRejectsTheRingingCallAndClosesTheScreen() {
        // Declining while it rings sends one rejectCall and nothing else; flash is off by default,
        // so the torch never changes.
        FakeTelecom telecom = new FakeTelecom();
        telecom.add("1", NUMBER, Call.STATE_RINGING);
        CallPage page = host.runUntil(CallPage.class, 1000);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        page.findViewById(R.id.iv_reject).performClick();
        host.run(500);
        assertEquals(List.of("rejectCall 1 false null"), telecom.commands);
        assertTrue(page.isFinishing());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(torch.isEmpty());                      // the flash setting is off
    }

    /** A waiting call taken from the overlay while the first still rings: the in-call screen, no ring left. */
    @Test
    public void aWaitingCallTakenWhileTheFirstRingsLeavesNoRing() {
        FakeTelecom telecom = new FakeTelecom();
        // The first call rings; a second call, number "55512342", arrives while it does and is
        // answered from the overlay's answer button.
        CallPage page = ring(telecom, "1");
        telecom.add("2", NUMBER + "2", Call.STATE_RINGING);
        host.run(500);
        overlay(R.id.layAns).findViewById(R.id.layAns).performClick();
        host.run(1000);
        assertEquals(Call.STATE_ACTIVE, telecom.state("2"));
        assertTrue(page.findViewById(R.id.layoutgoing).isShown());
        // No player may still be started once the waiting call is taken.
        assertEquals(0, started());
    }

    /** Up to API 23 the flash blinks through the legacy camera, which is freed once the call is declined. */
    @Test
    public void theLegacyFlashCameraIsFreedWhenTheCallIsDeclined() {
        // SDK_INT is changed through reflection and restored in finally, so later tests run on the
        // real version.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            prefs().putBoolean("flash", true).commit();
            // the app's own signature permission, which the device grants at install (manifest)
            shadowOf(host.app).grantPermissions(host.app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
            CallPage page = ring(new FakeTelecom(), "1");
            // The page's legacy camera is read before declining, since it is released afterwards.
            Camera camera = ReflectionHelpers.getField(page, "mCamera");
            decline(page);
            // The release happens asynchronously, so the test polls until the shadow camera
            // reports it.
            until(() -> shadowOf(camera).isReleased());
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aSilentPhoneStaysSilentWhileItRings() {
        // Unlike normal mode, which turns to vibrate while ringing, silent mode must stay silent
        // both during the ring and after the decline.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CallPage page = ring(new FakeTelecom(), "1");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        decline(page);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void soundFollowsTheChoiceForEachTheme() throws Exception {
        // One FakeTelecom serves three calls with ids 1, 2 and 3; each decline checks that nothing
        // still plays before the next call.
        FakeTelecom telecom = new FakeTelecom();
        // a video with its own sound: nothing else rings and the video is not muted
        prefs().putString("videouri", VIDEO).commit();
        // "Video Sound" keeps the video unmuted and makes it the only started player.
        new AppPreferences(host.app).setCurretRing("Video Sound");
        CallPage page = ring(telecom, "1");
        ShadowMediaPlayer video = player(DataSource.toDataSource(host.app, Uri.parse(VIDEO)));
        assertEquals(1f, video.getLeftVolume(), 0);
        assertEquals(1, started());
        decline(page);

        // an image with the system ringtone
        String image = "file:///android_asset/theme/bg05.png";
        prefs().putString("videouri", image).commit();
        // An image path with the video flag cleared makes the page show the image view instead.
        new AppPreferences(host.app).setisVideo(false);
        new AppPreferences(host.app).setCurretRing("System Ringtone");
        page = ring(telecom, "2");
        assertTrue(page.findViewById(R.id.img).isShown());
        assertTrue(glideModel(page, R.id.img).contains(image));
        assertEquals(ShadowMediaPlayer.State.STARTED,
                player(DataSource.toDataSource(host.app, Settings.System.DEFAULT_RINGTONE_URI)).getState());
        assertEquals(1, started());
        decline(page);

        // no video or image: the chosen background, with the chosen sound
        prefs().remove("videouri").putString("bgThemePath", "theme/bg03.png").commit();
        new AppPreferences(host.app).setCurretRing(RING);
        page = ring(telecom, "3");
        assertFalse(page.findViewById(R.id.videoLay).isShown());
        assertTrue(glideModel(page, R.id.themeBG).contains("file:///android_asset/theme/bg03.png"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player(asset(RING)).getState());
        assertEquals(1, started());
    }

    /** Lets time pass until done (contact lookups, the call head and the flash run on threads). */
    private void until(BooleanSupplier done) {
        // Polls for at most 5000 ms of wall time, advancing the host 100 ms per round; on timeout
        // it returns quietly and the caller's assertion fails.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run(100);
        }
    }

    private CallPage ring(FakeTelecom telecom, String id) {
        // Each call gets the number NUMBER followed by its id.
        telecom.add(id, NUMBER + id, Call.STATE_RINGING);
        CallPage page = host.runUntil(CallPage.class, 1000);
        // The extra second lets the page start its players and flash before the test checks them.
        host.run(1000);
        return page;
    }

    private void decline(CallPage page) {
        // Declining must leave no screen on top and no started player, which also makes it a reset
        // between calls.
        page.findViewById(R.id.iv_reject).performClick();
        host.run(1000);
        assertNull(host.top());
        assertEquals(0, started());
    }

    private SharedPreferences.Editor prefs() {
        // The preference file CallPage reads its theme and sound choices from.
        return host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
    }

    private DataSource asset(String path) throws Exception {
        // Try-with-resources closes the descriptor; the DataSource key comes from the offset
        // transform set in phone().
        try (AssetFileDescriptor afd = host.app.getAssets().openFd(path)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    /**
     * Returns the first recorded player with this source, or fails the test by naming the missing
     * source.
     */
    private ShadowMediaPlayer player(DataSource source) {
        for (ShadowMediaPlayer p : players) {
            if (source.equals(p.getDataSource())) {
                return p;
            }
        }
        throw new AssertionError("nothing plays " + source);
    }

    /**
     * Counts the recorded players currently in the STARTED state, e.g. 1 when only the ringtone
     * plays.
     */
    private int started() {
        int n = 0;
        for (ShadowMediaPlayer p : players) {
            n += p.getState() == ShadowMediaPlayer.State.STARTED ? 1 : 0;
        }
        return n;
    }

    private static String text(CallPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** What Glide was asked to load into the view. */
    private static String glideModel(CallPage page, int id) {
        ImageView v = page.findViewById(id);
        // Reads the tag Glide keeps on the view; String.valueOf gives "null" when nothing was
        // loaded, so contains() fails instead of throwing.
        return String.valueOf(v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    private static View keypad(CallPage page) {
        return page.findViewById(R.id.laykeypad);
    }

    /** The overlay window (added through WindowManager) that holds the view id, or null. */
    private View overlay(int id) {
        // Searches every view added through WindowManager and returns the first whose tree holds
        // the id.
        ShadowWindowManagerImpl wm = Shadow.extract(host.app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        return null;
    }

    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) inside the view, the pair a click needs.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
