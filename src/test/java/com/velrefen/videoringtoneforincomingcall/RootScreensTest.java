/*
 * Drives the main screen and the screens it opens. Most tests grant what the permission page would
 * ask, start DEV_ST_MainActivity through AppHost and answer its permission request. They then
 * click through to the video grid, background picker, DIY editor, preview, crop or exit screens.
 * Results are checked in the "MyPrefs" shared preferences, AppPreferences, host.external, toasts
 * or the system ringtone. Picker results are fed back with receiveResult, using the last outgoing
 * intent as the request. The test that changes DEV_ST_MainActivity.id and Splash.videos restores
 * both in a finally block.
 */
package com.velrefen.videoringtoneforincomingcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Job 14: the older version's screens, from its permission page on. */
@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {

    private final AppHost host = new AppHost();

    /** The special accesses that the permission page sends to settings screens. */
    private void grantSpecialAccess() {
        // Notification policy access and the default dialer role are not runtime permissions, so
        // they are set directly on the shadows.
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        TelecomManager tm = (TelecomManager) host.app.getSystemService(Context.TELECOM_SERVICE);
        shadowOf(tm).setDefaultDialerPackage(host.app.getPackageName());
    }

    /** Answers the screen's last permission request as the system does: with what the app holds. */
    private void answerPermissions(Activity screen) {
        // Only the latest request is answered; any earlier ones stay unanswered.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is PERMISSION_GRANTED or PERMISSION_DENIED depending on what was granted
            // to the app beforehand, so a test fixes the outcome by granting first.
            results[i] = host.app.checkSelfPermission(request.requestedPermissions[i]);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Gives the screen 1000 ms to act on the answer, for example by opening the next screen.
        host.run(1000);
    }

    /** The main screen with everything granted, once its permission request is answered. */
    private DEV_ST_MainActivity main() {
        grantSpecialAccess();
        // With the special accesses and these permissions granted before start, the request
        // answered below comes back fully granted.
        shadowOf(host.app).grantPermissions(ColorCallUtil.permissTwo);
        host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        answerPermissions(host.top());
        // The top screen is read again after the answer rather than reusing the start value.
        return (DEV_ST_MainActivity) host.top();
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, and getLeft/getTop
        // ignore translation, unlike ContactGroupsTest.tap.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A 90x160 image as the gallery hands it over. */
    private Uri pickedImage() throws IOException {
        File picked = new File(host.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real PNG file is written so that anything decoding the picked image gets a valid
            // 90x160 bitmap.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI to a real file, unlike the content URI with no file behind it in the gallery
        // test.
        return Uri.fromFile(picked);
    }

    /** A media store that refuses new rows, as newer storage rules can. */
    public static class RefusingMediaStore extends FakeContacts {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new IllegalArgumentException("Refused: " + uri);
        }
    }

    private SharedPreferences myPrefs() {
        return host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void grantingWhatThePageAsksOpensTheMainScreenWhichCopiesTheBundledVideos() {
        grantSpecialAccess();
        PermissionPage page = (PermissionPage) host.start(new Intent(host.app, PermissionPage.class));
        page.findViewById(R.id.btnbasic).performClick();
        // Grants exactly what the page requested, so the answer below reports every permission
        // granted.
        shadowOf(host.app).grantPermissions(shadowOf(page).getLastRequestedPermission().requestedPermissions);
        answerPermissions(page);
        DEV_ST_MainActivity main = host.runUntil(DEV_ST_MainActivity.class, 0);

        // The main screen's own request is answered too, and the copy is checked after that.
        answerPermissions(main);
        assertFalse(main.isFinishing());
        // The copy's name embeds the raw resource id, as "Video-" + R.raw.v2 + ".mp4", inside
        // Helper.getRawDPath.
        File copy = new File(Helper.getRawDPath(host.app), "Video-" + R.raw.v2 + ".mp4");
        assertTrue(copy.length() > 0);
    }

    @Test
    public void theCallScreenSwitchShowsTheDialerState() {
        DEV_ST_MainActivity main = main();
        main.manageDialer();    // as on the dialer role's result, or the notification access's
        ImageView sw = main.findViewById(R.id.ivSwitch);
        // The drawables are separate objects, so their bitmaps are compared with sameAs;
        // getCurrent unwraps a state or level drawable.
        Bitmap on = ((BitmapDrawable) main.getDrawable(R.drawable.z_on_toggle)).getBitmap();
        assertTrue(((BitmapDrawable) sw.getDrawable().getCurrent()).getBitmap().sameAs(on));

        // Once another package is the default dialer, the same call must show the off toggle.
        shadowOf(host.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        main.manageDialer();
        Bitmap off = ((BitmapDrawable) main.getDrawable(R.drawable.z_off_toggle)).getBitmap();
        assertTrue(((BitmapDrawable) sw.getDrawable().getCurrent()).getBitmap().sameAs(off));
    }

    /** With a permission missing, the dialer role is asked for only while another app holds it. */
    @Test
    public void theDialerRoleIsAskedForOnlyWhileAnotherAppHoldsIt() {
        TelecomManager tm = host.app.getSystemService(TelecomManager.class);
        shadowOf(tm).setDefaultDialerPackage(host.app.getPackageName());
        // No permissions are granted here, so the screen takes the path where one is missing.
        host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        // While this app is itself the default dialer, no role request is sent.
        assertFalse(host.external.stream().anyMatch(i -> RoleManager.ACTION_REQUEST_ROLE.equals(i.getAction())));

        shadowOf(tm).setDefaultDialerPackage("com.android.dialer");
        host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        assertTrue(host.external.stream().anyMatch(i -> RoleManager.ACTION_REQUEST_ROLE.equals(i.getAction())));
    }

    @Test
    public void aVideoFromTheGridIsSavedAsTheCallScreen() {
        main().findViewById(R.id.ivVideos).performClick();
        host.run(500);
        tap(((ColorThemeActivity) host.top()).findViewById(R.id.rvContent), 0);
        host.run(500);
        host.top().findViewById(R.id.save).performClick();
        host.run(500);

        assertTrue(host.top() instanceof DEV_ST_MainActivity);
        assertEquals(new File(Helper.getRawDPath(host.app), "Video-" + R.raw.v2 + ".mp4").getPath(),
                myPrefs().getString("videouri", null));
        assertTrue(myPrefs().getBoolean("alvideo", false));
    }

    /** An online item's thumbnail is beside it under thumbs/; saving it offline offers a retry. */
    @Test
    public void anOnlineVideoOpensWithItsThumbnailAndOfflineSaveOffersRetry() {
        String id = DEV_ST_MainActivity.id;
        DEV_ST_MainActivity.id = "7";
        Videos online = new Videos();
        // The expected thumbnail swaps the file clip7.mp4 for thumbs/clip7.webp in the same
        // folder.
        online.setPath("https://videos.example/phpstack/7/clip7.mp4");
        online.setTitle("clip7");
        // The earlier grid test opens the bundled video at position 0, so this online item is
        // tapped at position 1.
        Splash.videos.add(0, online);    // next to the one bundled video
        try {
            main().findViewById(R.id.ivVideos).performClick();
            host.run(500);
            tap(((ColorThemeActivity) host.top()).findViewById(R.id.rvContent), 1);
            host.run(500);
            DEV_ST_PreviewSet preview = (DEV_ST_PreviewSet) host.top();
            assertEquals("https://videos.example/phpstack/7/thumbs/clip7.webp", preview.getIntent().getStringExtra("thumb"));

            // With no active network, saving the online video cannot go ahead and a snackbar is
            // expected.
            shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            preview.save.performClick();
            assertTrue(preview.snack.isShownOrQueued());
        } finally {
            // Restored so later tests see the same static id and video list.
            DEV_ST_MainActivity.id = id;
            Splash.videos.remove(online);
        }
    }

    @Test
    public void aBackgroundPickIsSavedAndLeadsBackToTheMainScreen() {
        main().findViewById(R.id.ivBackgrounds).performClick();
        host.run(500);
        DEV_ST_ThemeActivity themes = (DEV_ST_ThemeActivity) host.top();
        // Grid position 2 corresponds to bgPath index 2, which both assertions below use.
        tap(themes.findViewById(R.id.rcvbg), 2);
        host.run(500);

        assertTrue(host.top() instanceof DEV_ST_MainActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // The same asset path is saved in two forms: an android_asset URL through Preferences and
        // a plain path in "MyPrefs".
        assertEquals("file:///android_asset/" + themes.bgPath.get(2), Preferences.getAbstractTheme(host.app));
        // where the call screens read it
        assertEquals(themes.bgPath.get(2), myPrefs().getString("bgThemePath", null));
    }

    @Test
    public void aGalleryPickWithoutAFileIsNotSavedAsTheBackground() {
        main().findViewById(R.id.ivBackgrounds).performClick();
        host.run(500);
        DEV_ST_ThemeActivity themes = (DEV_ST_ThemeActivity) host.top();
        themes.findViewById(R.id.gallery).performClick();
        host.run(100);
        // The last outgoing intent is taken as the gallery request, and it is answered with a
        // content URI that has no file behind it.
        shadowOf(themes).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud.example/images/5")));

        // The picker stays open and no background path is written.
        assertFalse(themes.isFinishing());
        assertEquals(null, myPrefs().getString("bgThemePath", null));
    }

    @Test
    public void aDiyImageIsCroppedAndSavedAsTheCallScreen() throws IOException {
        main().findViewById(R.id.ivDIY).performClick();
        host.run(500);
        DIYThemeActivity diy = (DIYThemeActivity) host.top();
        ((RecyclerView) diy.findViewById(R.id.diy_list)).getLayoutManager().findViewByPosition(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivImages).performClick();
        host.run(100);
        shadowOf(diy).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK,
                new Intent().setData(pickedImage()));
        host.run(1000);
        // The crop screen's done leads on to the preview, whose save stores the result.
        host.runUntil(Image_Crop.class, 0).findViewById(R.id.done).performClick();
        host.run(1000);
        host.runUntil(DEV_ST_PreviewSet.class, 0).findViewById(R.id.save).performClick();
        host.run(500);

        String saved = myPrefs().getString("videouri", "");
        // The saved path must name a non-empty file ring_<digits>.jpg inside a DIY folder, and the
        // video flag must end up false.
        assertTrue(saved, saved.matches(".*/DIY/ring_\\d+\\.jpg") && new File(saved).length() > 0);
        assertFalse(new AppPreferences(host.app).getisVideo());
    }

    @Test
    public void aCropThatCannotBeWrittenLeavesTheScreenUsable() throws IOException {
        Help.mUri = pickedImage();
        // A plain file named DIY sits where the folder would go, so writing the crop fails.
        assertTrue(new File(Help.getFolderPath(host.app), "DIY").createNewFile());   // a file where the folder goes
        Image_Crop crop = (Image_Crop) host.start(new Intent(host.app, Image_Crop.class));
        host.run(1000);
        crop.findViewById(R.id.done).performClick();

        assertEquals("Saved Failed", ShadowToast.getTextOfLatestToast());
        // On failure the progress dialog is closed, leaving the screen usable.
        assertFalse(crop.progress.isShowing());
    }

    /** The rounded view clears its corners only, at the size it is drawn now. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoundedViewCutsOnlyItsCorners() {
        DEV_ST_Roundcorner view = new DEV_ST_Roundcorner(host.app);
        view.setBackgroundColor(Color.RED);
        // Drawing at two sizes shows the corners follow the current layout: the centre stays red
        // and the bottom-right pixel is cleared.
        for (int size : new int[]{200, 400}) {
            Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            view.layout(0, 0, size, size);
            view.draw(new Canvas(drawn));
            assertEquals(Color.RED, drawn.getPixel(size / 2, size / 2));
            assertEquals(Color.TRANSPARENT, drawn.getPixel(size - 1, size - 1));
        }
    }

    /** The preview plays what the chosen ring names; only "Video Sound" keeps the video's sound. */
    @Test
    public void thePreviewPlaysTheChosenRing() throws IOException {
        // Every data source reports 1000 ms of media and no preparation delay, so any ring or
        // video can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DEV_ST_MainActivity main = main();
        // A video path with alvideo set makes the preview show a video.
        myPrefs().edit().putString("videouri", "/theme.mp4").putBoolean("alvideo", true).commit();
        AppPreferences preferences = new AppPreferences(host.app);
        for (String ring : new String[]{"Video Sound", "System Ringtone", "ringtone/groovy.ogg"}) {
            preferences.setCurretRing(ring);
            main.findViewById(R.id.ivPreview).performClick();
            host.run(300);
            DEV_ST_Preview preview = (DEV_ST_Preview) host.top();
            MediaPlayer video = new MediaPlayer();
            video.setDataSource("/theme.mp4");
            video.prepare();
            video.setVolume(1f, 1f);
            // A prepared MediaPlayer at full volume is handed to the VideoView's prepared
            // listener, where the preview sets the video's volume.
            shadowOf((VideoView) preview.findViewById(R.id.video)).getOnPreparedListener().onPrepared(video);

            boolean videoSound = ring.equals("Video Sound");
            // Only "Video Sound" leaves the video at volume 1; every other ring mutes it and plays
            // through preview.player instead.
            assertEquals(ring, videoSound ? 1f : 0f, shadowOf(video).getLeftVolume(), 0f);
            assertEquals(ring, !videoSound, preview.player.isPlaying());
            if (ring.equals("System Ringtone")) {
                assertEquals(DataSource.toDataSource(host.app, Settings.System.DEFAULT_RINGTONE_URI),
                        shadowOf(preview.player).getDataSource());
            }
            // Back returns to the main screen, which is reused for the next ring.
            main = (DEV_ST_MainActivity) host.back();
        }
    }

    @Test
    public void aBundledRingChosenInThePreviewBecomesTheSystemRingtone() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main().findViewById(R.id.ivPreview).performClick();
        host.run(300);
        host.top().findViewById(R.id.sel_music).performClick();
        host.run(100);
        Dialog rings = ShadowDialog.getLatestDialog();
        ((RecyclerView) rings.findViewById(R.id.list)).getLayoutManager().findViewByPosition(2).performClick();

        assertEquals("New Ringtone set", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
        try (InputStream set = host.app.getContentResolver().openInputStream(ringtone);
             InputStream bundled = host.app.getAssets().open("ringtone/ambient.ogg")) {
            // Equal bytes show the asset was copied into the new ringtone entry.
            assertArrayEquals(bundled.readAllBytes(), set.readAllBytes());
        }

        // From here on, any insert into the media store throws.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        int toasts = ShadowToast.shownToastCount();
        // Pending work runs before the next click, so the count below covers only what that click
        // shows.
        host.run(100);
        ((RecyclerView) rings.findViewById(R.id.list)).getLayoutManager().findViewByPosition(3).performClick();
        // A refused insert shows no toast and leaves the default ringtone unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE));
    }

    /** Back leads through Exit: its stars rate or thank, no and yes close, no promoted apps. */
    @Test
    public void backLeadsThroughExit() {
        main();
        Activity exit = host.back();
        host.run(1000);
        // The promoted apps area stays hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.add_scroll1).getVisibility());

        exit.findViewById(R.id.submit).performClick();
        // Submitting with no star selected only shows a prompt.
        assertEquals("Please Select at least one Star.", ShadowToast.getTextOfLatestToast());
        exit.findViewById(R.id.s2).performClick();
        exit.findViewById(R.id.submit).performClick();
        // Two stars only thank the user and open nothing.
        assertEquals("Thanks For FeedBack", ShadowToast.getTextOfLatestToast());
        assertTrue(host.external.stream().noneMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
        exit.findViewById(R.id.s5).performClick();
        exit.findViewById(R.id.submit).performClick();
        host.settle();
        // Five stars open this package's store page as the latest outgoing intent.
        assertEquals("https://play.google.com/store/apps/details?id=" + host.app.getPackageName(),
                host.external.get(host.external.size() - 1).getDataString());

        exit.findViewById(R.id.no).performClick();
        // No finishes Exit, and Back opens it again, where ok finishes it as well.
        assertTrue(exit.isFinishing());
        host.settle();
        Activity again = host.back();
        again.findViewById(R.id.ivok).performClick();
        assertTrue(again instanceof Exit && again.isFinishing());
    }
}
