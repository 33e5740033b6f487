/*
 * Starts Splash under Robolectric until it hands over to PermissionPage, then checks the static ad
 * ids in Splash, the video list and Constant.load. Two servers supply network answers:
 * VideoListServer serves src/test/resources/videos on port 443 for the video list, and a local
 * HttpServer reached through a default ProxySelector serves the ad config text. The static fields
 * outlive each test, so tests set the ids they depend on before starting.
 */
package com.velrefen.videoringtoneforincomingcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.velrefen.videoringtoneforincomingcall.util.Constant;

import videoserver.VideoListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Job 14, start: the older Splash, started as its host can, with its ad ids and the video list. */
@RunWith(RobolectricTestRunner.class)
public class RootSplashTest {

    private final AppHost host = new AppHost();

    @Test
    public void withoutServersItKeepsNoAdIdsAndOpensThePermissionPage() {
        // A stale value shows that the id is reset when no config arrives.
        Splash.banner_main = "stale";
        host.start(new Intent(host.app, Splash.class));
        host.runUntil(PermissionPage.class, 9000);
        assertEquals("11", Splash.banner_main);
        // Constant.load is 2 here, with no server, and 1 after the list loads below.
        assertEquals(2, Constant.load);
    }

    /** The older Splash reads the same video list over https from the same replacement. */
    @Test
    public void theVideoListComesFromTheServerReplacement() throws Exception {
        VideoListServer server = new VideoListServer(new File("src/test/resources/videos"), 443).start();
        try {
            host.start(new Intent(host.app, Splash.class));
            host.runUntil(PermissionPage.class, 9000);
        } finally {
            // Stopped in finally so the port is released even if the permission page never
            // appears.
            server.stop();
        }
        assertEquals(1, Constant.load);
        assertEquals("https://videos.example/phpstack/YOUR_SERVER_ID/coral.mp4", Splash.videos.get(0).getPath());
    }

    /** Starts Splash with the ad config server answering status and config, until the permission page. */
    private void startWithAdConfig(int status, String config) throws IOException {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Through an HTTP proxy the request line carries the absolute URL, so getRequestURI
            // can be matched against the full config address for this package.
            boolean ours = exchange.getRequestURI().toString()
                    .equals("http://ad-config.example/" + host.app.getPackageName() + ".txt");
            byte[] body = (ours ? config : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, which is what an empty config or a 404 needs.
            exchange.sendResponseHeaders(ours ? status : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ProxySelector before = ProxySelector.getDefault();
        // Routing every URI through this proxy sends the app's plain http requests to the local
        // server.
        ProxySelector.setDefault(new ProxySelector() {     // the app's http requests reach this server
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            host.start(new Intent(host.app, Splash.class));
            host.runUntil(PermissionPage.class, 9000);
        } finally {
            // Restored in finally so later tests do not go through a stopped server.
            ProxySelector.setDefault(before);
            server.stop(0);
        }
    }

    /** The ad config is "key$value" pairs split by '#': known keys are taken, trimmed and saved. */
    @Test
    public void adIdsComeFromTheConfigTextAndAreReadBackAtTheNextStart() throws IOException {
        // Splitting on '#' gives " banner_main$ ca-app-pub-1/1 ", "\n
        // fullscreen_exit$ca-app-pub-1/2", "unknown$x" and a trailing empty piece. The two known
        // keys are trimmed and taken, the unknown key is skipped, and native_main keeps its
        // default.
        startWithAdConfig(200, "banner_main$ ca-app-pub-1/1 #\n fullscreen_exit$ca-app-pub-1/2#unknown$x#");
        assertEquals("ca-app-pub-1/1", Splash.banner_main);
        assertEquals("ca-app-pub-1/2", Splash.fullscreen_exit);
        assertEquals("11", Splash.native_main);

        // The second start has no network, so restoring banner_main can only come from what the
        // first start saved.
        Splash.banner_main = "11";
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.start(new Intent(host.app, Splash.class));
        assertEquals("ca-app-pub-1/1", Splash.banner_main);
    }

    /** A refused config, or a key without a value, keeps the ids and still leads on. */
    @Test
    public void aFailedConfigOrAnEmptyValueStillLeadsToThePermissionPage() throws IOException {
        // Status 500 leaves the default id in place.
        startWithAdConfig(500, "banner_main$ca-app-pub-1/1");
        assertEquals("11", Splash.banner_main);

        // banner_main has an empty value and is skipped, while the pair after it is still applied.
        startWithAdConfig(200, "banner_main$#fullscreen_exit$ca-app-pub-1/2");
        assertEquals("11", Splash.banner_main);
        assertEquals("ca-app-pub-1/2", Splash.fullscreen_exit);
    }
}
