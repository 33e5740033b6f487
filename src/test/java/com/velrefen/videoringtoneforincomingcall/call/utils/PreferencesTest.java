package com.velrefen.videoringtoneforincomingcall.call.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * Checks Preferences' caller theme: with nothing saved it is a URI ending in a resource id, and a
 * saved path reads back as the video theme with video turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** With nothing saved, the call screen plays the bundled video that the fixed id names. */
    @Test
    public void defaultCallerThemeIsTheBundledVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String theme = Preferences.getCallerTheme(context);
        // The last path segment is the numeric resource id, which must name the raw entry v2.
        int id = Integer.parseInt(Uri.parse(theme).getLastPathSegment());
        assertEquals("v2", context.getResources().getResourceEntryName(id));
        try (InputStream in = context.getResources().openRawResource(id)) {
            // Bytes 4 to 7 of an MP4 file hold the box type ftyp, so this checks that the resource
            // is such a file.
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        }

        Preferences.setCallerTheme(context, "/sdcard/RawD/Video-1.mp4");
        assertEquals("/sdcard/RawD/Video-1.mp4", Preferences.getVideoTheme(context));
        assertTrue(Preferences.getVideoCallerTheme(context));
    }
}
