/*
 * Checks how Splash fills the static Splash.videos from a local VideoListServer and how it sets
 * Constant.load: to 1 after a successful load and to 2 when the server cannot be reached. load
 * launches the app and waits both for the route to LanguageActivity and for the flag, because
 * these two can finish in either order.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Videos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import videoserver.VideoListServer;

/** The video list that Splash loads from the server into Splash.videos. */
@RunWith(RobolectricTestRunner.class)
public class SplashVideoListTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final AppHost host = new AppHost();

    @Test
    public void eachLoadReplacesTheListWithTheServersVideos() throws Exception {
        File folder = temp.newFolder();
        // Five files with the same content. notes.txt does not appear in the result, and
        // night.rain.mp4 checks a title that contains two dots.
        for (String name : new String[]{"a.mp4", "b.mp4", "night.rain.mp4", "sea.mp4", "notes.txt"}) {
            Files.copy(new File("src/test/resources/videos/dusk.mp4").toPath(), new File(folder, name).toPath());
        }
        VideoListServer server = new VideoListServer(folder, 443).start();
        try {
            load();
            // Loading twice shows that the list is replaced rather than appended, because each
            // expected title appears only once.
            load();
        } finally {
            server.stop();
        }
        assertEquals(1, Constant.load);
        // the first two posts never enter the list (the app's own choice); a title ends at the last dot
        assertEquals(List.of("night.rain", "sea"), titles());
        // A path is built from the server's base URL and the full file name, extension included.
        assertEquals("https://videos.example/phpstack/YOUR_LICENSE_ID/night.rain.mp4", Splash.videos.get(0).getPath());
    }

    @Test
    public void unreachableServerKeepsTheListAndRoutesOn() {
        // Seeds the list with one entry so the test can see it survive a failed load.
        Splash.videos.clear();
        Splash.videos.add(new Videos("earlier", "https://videos.example/phpstack/x/earlier.mp4", "1.0 KB"));
        // This test starts no server, so the load fails and Constant.load becomes 2 while the old
        // entry stays.
        load();
        assertEquals(2, Constant.load);
        assertEquals(List.of("earlier"), titles());
    }

    private void load() {
        host.launch();
        host.runUntil(LanguageActivity.class, 30000);
        host.runUntil(() -> Constant.load != 0, 30000);    // the list may come after the routing
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the static list directly, so it reflects whatever the last load left there.
        for (Videos v : Splash.videos) {
            titles.add(v.getTitle());
        }
        return titles;
    }
}
