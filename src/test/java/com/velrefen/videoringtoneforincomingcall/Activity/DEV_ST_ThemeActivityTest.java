/*
 * Robolectric tests for picking a call background, either from the bundled grid or from the
 * gallery. Each test opens the theme screen through the main screen with GridTouch.fromMain and
 * makes a choice, which sends the app back to the main screen. It then rings a CallPage and reads
 * the Glide tag on R.id.themeBG to see which image the call screen loaded. The gallery test
 * registers a fake "media" provider first, so that content Uris resolve to file paths.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Job 8: a call background from the bundled themes or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class DEV_ST_ThemeActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void bundledBackgroundShowsOnCallScreenAndIsMarked() {
        DEV_ST_ThemeActivity themes = GridTouch.fromMain(host, R.id.ivBackgrounds, DEV_ST_ThemeActivity.class);
        RecyclerView grid = themes.findViewById(R.id.rcvbg);
        // The adapter must report exactly 11 tiles, so this number moves with the bundled set.
        assertEquals(11, grid.getAdapter().getItemCount());
        // Grid positions count from 0, so position 2 is the third tile, which the Glide check
        // below expects to be bg03.png.
        GridTouch.tap(grid, 2);
        assertTrue(host.run(100) instanceof DEV_ST_MainActivity);

        CallPage call = GridTouch.ring(host);
        // The trailing comma ends the model value, so a longer file name that merely starts with
        // bg03.png would not match.
        assertTrue(GridTouch.loaded(call.findViewById(R.id.themeBG)).contains("model=file:///android_asset/theme/bg03.png,"));

        call.finish();
        // The theme screen is reopened from the main screen to check that the choice persisted,
        // not just that it was applied once.
        host.run(100).findViewById(R.id.ivBackgrounds).performClick();
        grid = host.runUntil(DEV_ST_ThemeActivity.class, 3000).findViewById(R.id.rcvbg);
        // findViewByPosition returns null for rows that are not laid out yet, so the grid gets
        // time to bind before its rows are read.
        host.run(300);
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.selectImage).getVisibility());
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.selectImage).getVisibility());
    }

    /** The gallery answers with a MediaStore Uri whose DATA column names the file; one without is not saved. */
    @Test
    public void galleryImageShowsOnCallScreenAndCancelKeepsTheScreen() {
        String file = host.app.getCacheDir() + "/DCIM/beach.jpg";
        // URIs under the "media" authority resolve to this provider, so the screen's gallery
        // lookup reads these rows.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                // Only item 7 yields a DATA row; item 8 gets an empty cursor.
                if (uri.getLastPathSegment().equals("7")) {
                    row.addRow(new Object[]{file});
                }
                return row;
            }
            // The remaining operations are not used by these tests and return neutral values.
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        DEV_ST_ThemeActivity themes = GridTouch.fromMain(host, R.id.ivBackgrounds, DEV_ST_ThemeActivity.class);
        themes.findViewById(R.id.gallery).performClick();
        host.run(100);
        // host.external records intents aimed outside the app, and the latest one is the gallery
        // request.
        Intent pick = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick must leave the theme screen on top.
        shadowOf(themes).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(themes, host.run(100));
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK,      // an item with no file path
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertSame(themes, host.run(100));
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Item 7 resolves to a path, so the choice is saved and the main screen returns.
        assertTrue(host.run(100) instanceof DEV_ST_MainActivity);

        CallPage call = GridTouch.ring(host);
        // The call screen must load the gallery file by its plain path.
        assertTrue(GridTouch.loaded(call.findViewById(R.id.themeBG)).contains("model=" + file + ","));
        call.finish();
    }
}
