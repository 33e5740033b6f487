/*
 * Stands in for the app's video-list server (https://videos.example, and
 * https://videostatus-api.example for the older version), which no one serves here.
 * Activity/Splash.getVideoList POSTs /getvideostatus.php with the form fields package, token and
 * password and reads {"data":{"posts":[{"file_name":URL,"filesize":TEXT},...]}} (root Splash reads
 * the same answer); Activity/DEV_ST_PreviewSet (VideoDownloader) then GETs a
 * file_name and checks the bytes it got against Content-Length; the app never reads filesize.
 * This one lists the video files of one folder, sorted by name, and serves them (and anything
 * else under the folder, such as thumbs/<name>.webp) with their real bytes; it checks nothing of
 * the form. The URLs carry "phpstack/<package>/", as the app's own ones do:
 * ColorThemeActivity and ColorAdapter2 tell an online video by "phpstack" and find its thumbnail
 * under "<package>/thumbs/".
 *
 * Alone: java stubs/videoserver/VideoListServer.java <folder> [port]   (from the checkout; port
 * 443)
 * In-process: new VideoListServer(folder, 443).start() ... stop().
 * The app reaches it with -Djdk.net.hosts.file=stubs/videoserver/hosts and
 * -Djavax.net.ssl.trustStore=stubs/videoserver/truststore.p12 (password changeit), see README.
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoListServer {

    private static final String[] VIDEO = {".mp4", ".3gp", ".webm", ".mkv", ".mov", ".m4v"};
    private final File folder;
    private final HttpsServer server;

    public VideoListServer(File folder, int port) throws Exception {
        this.folder = folder.getCanonicalFile();
        if (!this.folder.isDirectory()) {
            throw new FileNotFoundException("no folder " + folder);
        }
        char[] password = "changeit".toCharArray();
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("videoserver.keystore", "stubs/videoserver/server.p12"))) {
            key.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(key, password);
        // the first TLS provider: the JDK's, or under Robolectric Conscrypt (the JDK's cannot start
        // there: its EC groups fail on Conscrypt's EC parameters)
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/getvideostatus.php", this::list);
        server.createContext("/", this::file);
    }

    public VideoListServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, new byte[0]);
            return;
        }
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String pkg = "";
        for (String field : form.split("&")) {
            if (field.startsWith("package=")) {
                pkg = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
            }
        }
        File[] files = folder.listFiles(f -> f.isFile() && isVideo(f.getName()));
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
        for (File f : files) {
            String url;
            try {
                url = new URI("https", "videos.example", "/phpstack/" + pkg + "/" + f.getName(), null).toASCIIString();
            } catch (Exception e) {
                throw new IOException(e);
            }
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"file_name\":\"").append(url).append("\",\"filesize\":\"").append(size(f.length())).append("\"}");
        }
        json.append("]}}");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /phpstack/<package>/<path>: the file at <path> under the folder. */
    private void file(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", 4);
        File f = parts.length == 4 ? new File(folder, parts[3]).getCanonicalFile() : null;
        if (f != null && !f.isFile() && f.getName().endsWith(".webp")) {
            // The older version asks for <name>.webp beside the video (ColorAdapter2 puts "thumbs/"
            // after the current version's id only): that is thumbs/<name>.webp too.
            f = new File(f.getParentFile(), "thumbs/" + f.getName());
        }
        if (!exchange.getRequestMethod().equals("GET") || f == null || !f.isFile()
                || !f.getPath().startsWith(folder.getPath() + File.separator)) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        exchange.sendResponseHeaders(200, f.length());
        try (InputStream in = new FileInputStream(f); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return Arrays.stream(VIDEO).anyMatch(lower::endsWith);
    }

    /** The size as a person reads it, e.g. "11.1 KB" or "2.4 MB". */
    static String size(long bytes) {
        return bytes < 1024 * 1024 ? String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
                : String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/videoserver/VideoListServer.java <folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        new VideoListServer(new File(args[0]), port).start();
        System.out.println("video list of " + args[0] + " on https://127.0.0.1:" + port + "/getvideostatus.php");
    }
}
