/*
 * Robolectric tests of the preview screen, which plays the saved call-screen video together with
 * the saved sound choice. The video view's player is one the test creates at full volume and hands
 * to the page's prepared listener, so the page muting it or not shows which sound was chosen.
 * Picking a bundled sound from the dialog must switch the page's player, store the choice, insert
 * the file into MediaStore and set it as the default ringtone, except when the write-settings
 * operation is refused. One test runs the same checks against both DEV_ST_Preview classes.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Job 7: the preview of the saved call screen and its ringtone (DEV_ST_Preview, both versions). */
@RunWith(RobolectricTestRunner.class)
public class DEV_ST_PreviewTest {

    private static final String GROOVY = "ringtone/groovy.ogg";
    private final AppHost host = new AppHost();
    private File video;

    @Before
    public void saveVideoAsCallScreen() throws IOException {
        // Every source reports 2000 ms and no preparation delay, so prepare() completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Descriptor sources are keyed by their first 64 bytes, so two assets at any offsets are
        // told apart by content.
        DataSource.setFileDescriptorTransform(DEV_ST_PreviewTest::firstBytes);
        video = new File(host.app.getFilesDir(), "dusk.mp4");
        // A sample video is copied into the files directory and saved as the call screen with
        // "alvideo" set.
        Files.copy(new File("src/test/resources/videos/dusk.mp4").toPath(), video.toPath());
        host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("videouri", video.getPath()).putBoolean("alvideo", true).commit();
    }

    @Test
    public void previewPlaysTheCallScreenAndSetsABundledRingtone() throws IOException {
        Activity main = host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        main.findViewById(R.id.ivPreview).performClick();
        DEV_ST_Preview preview = host.runUntil(DEV_ST_Preview.class, 1000);
        // The video view must play exactly the saved path.
        assertEquals(video.getPath(), shadowOf(preview.videoView).getVideoPath());
        MediaPlayer sound = prepare(preview);

        chooseRing(preview, 5);    // "Groovy"
        assertEquals(GROOVY, new AppPreferences(host.app).getCurretRing());
        // With a ringtone chosen, the page mutes the video's own sound.
        assertEquals(0f, shadowOf(sound).getLeftVolume(), 0);
        assertEquals(asset(GROOVY), shadowOf(preview.player).getDataSource());
        assertTrue(preview.player.isPlaying());
        // The default ringtone must be a row under the primary external audio table; the
        // comparison drops the row id after the last '/'.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString(),
                ringtone.toString().substring(0, ringtone.toString().lastIndexOf('/')));    // the inserted row
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(host.app.getContentResolver()).getInsertStatements();
        // The most recent MediaStore insert must carry the chosen asset's file name.
        assertEquals("groovy.ogg", inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void openingPlaysTheSavedChoice() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(DEV_ST_Preview.class,
                com.velrefen.videoringtoneforincomingcall.DEV_ST_Preview.class)) {
            // Each of the three saved choices is checked on both screens.
            for (String ring : new String[]{"System Ringtone", "Video Sound", GROOVY}) {
                new AppPreferences(host.app).setCurretRing(ring);
                Activity preview = host.start(new Intent(host.app, screen));
                MediaPlayer sound = prepare(preview);
                MediaPlayer player = (MediaPlayer) field(preview, "player");
                String what = screen.getName() + " " + ring;
                // Only "Video Sound" leaves the video at full volume; every other choice mutes it.
                assertEquals(what, ring.equals("Video Sound") ? 1f : 0f, shadowOf(sound).getLeftVolume(), 0);
                // The page's player plays for every choice except "Video Sound", where it may also
                // be null.
                assertEquals(what, !ring.equals("Video Sound"), player != null && player.isPlaying());
                if (!ring.equals("Video Sound")) {
                    // A bundled choice plays its asset; "System Ringtone" plays the default
                    // ringtone URI.
                    assertEquals(what, ring.equals(GROOVY) ? asset(GROOVY) : systemRingtone(), shadowOf(player).getDataSource());
                }
            }
        }
    }

    @Test
    public void dialogSwitchesTheSoundAndSetsNoRingtoneWithoutPermission() throws IOException {
        new AppPreferences(host.app).setCurretRing(GROOVY);
        // Write-settings is refused for this app, so no choice may change the ringtone setting.
        AppOpsManager appOps = (AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                host.app.getPackageName(), AppOpsManager.MODE_ERRORED);
        DEV_ST_Preview preview = (DEV_ST_Preview) host.start(new Intent(host.app, DEV_ST_Preview.class));
        MediaPlayer sound = prepare(preview);

        chooseRing(preview, 1);    // "Video Sound"
        assertEquals(1f, shadowOf(sound).getLeftVolume(), 0);
        assertFalse(preview.player.isPlaying());
        chooseRing(preview, 0);    // "System Ringtone"
        assertEquals(0f, shadowOf(sound).getLeftVolume(), 0);
        assertEquals(systemRingtone(), shadowOf(preview.player).getDataSource());
        assertTrue(preview.player.isPlaying());
        chooseRing(preview, 3);    // "Chime synth flutter", heard here only
        assertEquals(asset("ringtone/chime_synth_flutter.ogg"), shadowOf(preview.player).getDataSource());
        // After three choices the ringtone setting is still unset.
        assertNull(Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE));
    }

    /** The device prepares the video view's player (the test's own, at full volume) and calls the app back. */
    private MediaPlayer prepare(Activity preview) throws IOException {
        // The test's own player at full volume, so a later volume of 0 can only come from the
        // page.
        MediaPlayer sound = new MediaPlayer();
        sound.setDataSource(video.getPath());
        sound.prepare();
        sound.setVolume(1, 1);
        // Handing the player to the page's prepared listener is what starts the page's sound
        // logic.
        shadowOf((VideoView) preview.findViewById(R.id.video)).getOnPreparedListener().onPrepared(sound);
        host.settle();
        return sound;
    }

    /**
     * Opens the sound dialog, taps the row at the given position and closes the dialog.
     */
    private void chooseRing(Activity preview, int position) {
        preview.findViewById(R.id.sel_music).performClick();
        host.settle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
        ShadowDialog.getLatestDialog().dismiss();
    }

    private DataSource asset(String path) throws IOException {
        try (AssetFileDescriptor afd = host.app.getAssets().openFd(path)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    private DataSource systemRingtone() {
        return DataSource.toDataSource(host.app, Settings.System.DEFAULT_RINGTONE_URI);
    }

    /** Tells file-descriptor sources apart by their bytes, so a player's asset can be named. */
    private static String firstBytes(FileDescriptor fd, long offset) {
        // Reads up to 64 bytes at the given offset; a positional channel read leaves the
        // descriptor's own position unchanged.
        ByteBuffer head = ByteBuffer.allocate(64);
        try {
            new FileInputStream(fd).getChannel().read(head, offset);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Arrays.toString(head.array());
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass would not be found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
