/*
 * Drives video themes end to end against a local VideoListServer that serves copies of the test
 * videos. openThemes launches Splash to load the list, grants the main screen's permissions, waits
 * for the bundled raw video to be copied and then opens ColorThemeActivity. tap sends a real down
 * and up pair to a grid cell, and find searches a window's views by their text. The tests cover a
 * downloaded online video, a local video and a gallery video that are saved at once, a download
 * that fails with 404, and a save made while offline and then retried.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.Videos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import videoserver.VideoListServer;

/** Job 6: video themes (ColorThemeActivity) and their preview, download and saving (DEV_ST_PreviewSet). */
@RunWith(RobolectricTestRunner.class)
public class VideoThemesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final AppHost host = new AppHost();
    private File folder;
    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        folder = temp.newFolder("videos");
        // TemporaryFolder gives each test its own copy, so deleting dusk.mp4 in one test leaves
        // the other tests' copies in place.
        for (File f : new File("src/test/resources/videos").listFiles(File::isFile)) {
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
        }
        server = new VideoListServer(folder, 443).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onlineVideoIsDownloadedAndSavedAsCallScreen() throws Exception {
        ColorThemeActivity themes = openThemes();
        // The local raw video comes first, followed by the online titles from the server.
        assertEquals(List.of("Video-2131755010", "coral", "dusk", "emerald", "fuchsia"), titles(themes));

        // Position 2 is dusk in the list above.
        tap(themes, 2);
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 1000);
        assertEquals("https://videos.example/phpstack/YOUR_LICENSE_ID/dusk.mp4", shadowOf(preview.videoView).getVideoPath());
        preview.save.performClick();
        // The download runs in the background on real time, which is why the limit is long. The
        // main screen reaching the top marks the save as finished.
        host.runUntil(DEV_ST_MainActivity.class, 30000);

        // The progress dialog is the most recent one shown, and it ends at 100%.
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.setprogress)).getText().toString());
        File saved = new File(Helper.getDownPath(host.app), "dusk.mp4");
        // Files.mismatch returns -1 only when the two files are identical byte for byte.
        assertEquals(-1, Files.mismatch(saved.toPath(), new File(folder, "dusk.mp4").toPath()));
        SharedPreferences prefs = host.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // One save writes three places, all pointing at the downloaded file: videouri and alvideo
        // in MyPrefs, and the caller theme in Preferences.
        assertEquals(saved.getPath(), prefs.getString("videouri", null));
        assertTrue(prefs.getBoolean("alvideo", false));
        assertEquals(saved.getPath(), Preferences.getCallerTheme(host.app));
    }

    @Test
    public void localAndGalleryVideosAreSavedAtOnceAndListed() throws Exception {
        ColorThemeActivity themes = openThemes();
        // Position 0 is the local video, which plays from its copy in RawD instead of being
        // downloaded.
        tap(themes, 0);
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 1000);
        String local = new File(Helper.getRawDPath(host.app), "Video-2131755010.mp4").getPath();
        assertEquals(local, shadowOf(preview.videoView).getVideoPath());
        preview.save.performClick();
        host.runUntil(DEV_ST_MainActivity.class, 1000).findViewById(R.id.ivVideos).performClick();
        themes = host.runUntil(ColorThemeActivity.class, 1000);
        assertEquals("demo", titles(themes).get(5));    // the saved one, after the local and online ones

        themes.findViewById(R.id.ivGallery).performClick();
        // settle lets the pick intent be recorded. AppHost lists intents meant for other apps in
        // host.external instead of opening them.
        host.settle();
        Uri picked = Uri.parse("content://media/external/video/media/7");
        Intent pick = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the picker's answer back as an activity result, as the system would after the user
        // picks a video.
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        host.runUntil(DEV_ST_PreviewSet.class, 1000).save.performClick();
        host.runUntil(DEV_ST_MainActivity.class, 1000);
        // A gallery video is stored by its content URI, not copied to a file.
        assertEquals(picked.toString(), host.app.getSharedPreferences("MyPrefs", 0).getString("videouri", null));
    }

    @Test
    public void failedDownloadSavesNothingAndOffersSaveAgain() throws Exception {
        ColorThemeActivity themes = openThemes();
        Files.delete(new File(folder, "dusk.mp4").toPath());    // listed, then gone: the server answers 404
        tap(themes, 2);
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 1000);
        preview.save.performClick();
        // The save button showing again signals that the failed download has been handled.
        host.runUntil(() -> preview.save.getVisibility() == View.VISIBLE, 30000);

        assertSame(preview, host.top());
        // After the failure nothing is saved: the progress dialog is closed, no file is left
        // behind and videouri stays unset.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, preview.save.getVisibility());
        assertFalse(new File(Helper.getDownPath(host.app), "dusk.mp4").exists());
        assertNull(host.app.getSharedPreferences("MyPrefs", 0).getString("videouri", null));
    }

    @Test
    public void saveWhileOfflineOffersRetry() throws Exception {
        ColorThemeActivity themes = openThemes();
        tap(themes, 1);
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 1000);
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        preview.save.performClick();
        host.settle();

        // find matches text while ignoring case, so a RETRY label is found as well.
        View retry = find(preview.getWindow().getDecorView(), "Retry");
        assertTrue(find(preview.getWindow().getDecorView(), "No Internet Connection") != null);
        // Restoring the network before the click lets the second try download coral.
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        host.runUntil(DEV_ST_MainActivity.class, 30000);
        assertTrue(new File(Helper.getDownPath(host.app), "coral.mp4").exists());
    }

    /** Launch (Splash loads the list), the main screen with its permissions granted, then its video button. */
    private ColorThemeActivity openThemes() {
        // Splash.videos is static and outlives each test, so it is emptied before Splash loads it
        // again.
        Splash.videos.clear();
        host.launch();
        host.runUntil(LanguageActivity.class, 30000);
        host.runUntil(() -> Constant.load != 0, 30000);    // the list may come after the routing
        // A value of 1 means the list came from the server.
        assertEquals(1, Constant.load);
        Activity main = host.start(new Intent(host.app, DEV_ST_MainActivity.class));
        // The main screen asks for permissions when it is created. The shadow grant and the result
        // call below answer as if the user had agreed.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(host.app).grantPermissions(asked.requestedPermissions);
        // A new int array holds only zeros, which is PackageManager.PERMISSION_GRANTED for every
        // permission.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Waiting on the file length, not just on the file existing, makes sure the copy has
        // finished before the grid lists it.
        File copy = new File(Helper.getRawDPath(host.app), "Video-2131755010.mp4");
        host.runUntil(() -> copy.length() == new File("src/main/res/raw/v2.mp4").length(), 30000);    // res/raw/v2 copied into RawD
        main.findViewById(R.id.ivVideos).performClick();
        ColorThemeActivity themes = host.runUntil(ColorThemeActivity.class, 1000);
        // Gives the grid 200 ms to bind its cells before tap looks them up.
        host.run(200);
        return themes;
    }

    private static List<String> titles(ColorThemeActivity themes) {
        List<String> titles = new ArrayList<>();
        for (Videos v : themes.bgPath) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    /** A finger tap on a grid cell, as RecyclerTouchListener sees it. */
    private void tap(ColorThemeActivity themes, int position) {
        RecyclerView grid = themes.findViewById(R.id.rvContent);
        // Scrolls first so the cell is laid out, because findViewByPosition finds only attached
        // views.
        grid.scrollToPosition(position);
        host.settle();
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // Taps at the cell's centre in the grid's own coordinates, which is what the grid's
        // dispatchTouchEvent expects.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well below the long-press timeout, so it counts
        // as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text matches, ignoring case, or
        // null if none does.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
