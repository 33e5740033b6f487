/*
 * Tests for the DIY screen, which turns the user's own images and videos into call themes and
 * deletes them on a long press. The pick helper opens the screen from the main screen and taps the
 * add tile at grid position 0. It then taps R.id.ivImages or R.id.ivVideo in the dialog and
 * answers the ACTION_PICK request with a file Uri. Images pass through Image_Crop before
 * DEV_ST_PreviewSet, while videos are copied straight into the DIY folder. Both hand the saved
 * path and an isVideo flag to the preview.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Job 9: DIY themes from own images (cropped) and videos, and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class DIYThemeActivityTest {

    private final AppHost host = new AppHost();

    /** Opens the DIY screen, taps the add tile, chooses images or videos and answers the pick. */
    private DIYThemeActivity pick(int kind, File picked) {
        // Position 0 of diy_list is the add tile, and kind is the view id of the dialog choice to
        // tap.
        DIYThemeActivity diy = GridTouch.fromMain(host, R.id.ivDIY, DIYThemeActivity.class);
        ((RecyclerView) diy.findViewById(R.id.diy_list)).getLayoutManager().findViewByPosition(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        host.run(100);
        Intent request = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(diy).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return diy;
    }

    private File diyFolder() {
        // Saved images and copied videos must have exactly this folder as their parent.
        return new File(Help.getFolderPath(host.app), "DIY");
    }

    @Test
    public void pickedImageIsCroppedAt9by16RotatedSavedAndPreviewed() throws IOException {
        File photo = new File(host.app.getCacheDir(), "photo.png");
        // A blank 800x600 landscape PNG is enough, since only the output dimensions are checked.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(R.id.ivImages, photo);
        Image_Crop crop = host.runUntil(Image_Crop.class, 1000);
        host.run(500);    // the image is decoded off the main thread
        // One rotation turns the landscape picture upright before the crop is confirmed.
        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.done).performClick();
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 2000);

        File saved = new File(preview.getIntent().getStringExtra("path"));
        assertEquals(diyFolder(), saved.getParentFile());
        // The default is true, so a missing extra fails the test instead of passing.
        assertFalse(preview.getIntent().getBooleanExtra("isVideo", true));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight, without decoding any pixels.
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(saved)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // 800x600 turned upright is 600x800; its 9:16 crop is 450x800, scaled up to 720x1280
        assertEquals(720, size.outWidth);
        assertEquals(1280, size.outHeight);
    }

    @Test
    public void pickedVideoIsCopiedAndPreviewed() throws IOException {
        File clip = new File(host.app.getCacheDir(), "clip.mp4");
        // The content is arbitrary; the test needs only a byte-for-byte copy to compare.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        Files.write(clip.toPath(), bytes);
        pick(R.id.ivVideo, clip);
        DEV_ST_PreviewSet preview = host.runUntil(DEV_ST_PreviewSet.class, 2000);

        // The copy is named "ring_" plus the picked file's name, so clip.mp4 becomes
        // ring_clip.mp4.
        File copy = new File(diyFolder(), "ring_clip.mp4");
        assertEquals(copy.getPath(), preview.getIntent().getStringExtra("path"));
        // The default is false, so a missing extra fails the test.
        assertTrue(preview.getIntent().getBooleanExtra("isVideo", false));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    /** A long press asks first; "no" keeps the file, "yes" deletes it and clears it as the call video. */
    @Test
    public void longPressDeletesAfterAsking() throws IOException {
        // One video is seeded in the DIY folder and set as "videouri" in MyPrefs, so deleting it
        // must also clear that preference.
        diyFolder().mkdirs();
        File video = new File(diyFolder(), "ring_clip.mp4");
        Files.write(video.toPath(), new byte[]{1});
        SharedPreferences prefs = host.app.getSharedPreferences("MyPrefs", 0);
        prefs.edit().putString("videouri", video.getPath()).commit();
        DIYThemeActivity diy = GridTouch.fromMain(host, R.id.ivDIY, DIYThemeActivity.class);
        RecyclerView grid = diy.findViewById(R.id.diy_list);
        // There are two items: the add tile at position 0 and the seeded video at position 1.
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getLayoutManager().findViewByPosition(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Answering no must leave the file on disk.
        assertTrue(video.exists());

        grid.getLayoutManager().findViewByPosition(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion gets a run before the file, the grid and the preference are checked.
        host.run(100);
        assertFalse(video.exists());
        // Only the add tile remains.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNull(prefs.getString("videouri", null));
    }
}
