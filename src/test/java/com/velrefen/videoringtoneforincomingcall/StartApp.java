package com.velrefen.videoringtoneforincomingcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import videoserver.VideoListServer;

/**
 * Starts the app as its host does (README): launches the manifest's launcher activity with the
 * manifest's Application (or, with -Dapp.activity=.Splash, that activity of the app), lets the app
 * run for -Dapp.seconds (default 20), and for each screen that opens prints its class and visible
 * texts and saves target/screens/NN-Class.png. First it starts the
 * video-list server's replacement on the videos of -Dvideos.dir (default: the tests' samples).
 * Not part of the test suite (surefire excludes it); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoListServer videos = new VideoListServer(new File(System.getProperty("videos.dir", "src/test/resources/videos")), 443).start();
        File dir = new File("target/screens");
        dir.mkdirs();
        int[] shown = {0};
        AppHost host = new AppHost();
        host.onOpen(a -> {
            shadowOf(Looper.getMainLooper()).idle();    // let the screen fill itself first
            show(a, new File(dir, String.format("%02d-%s.png", ++shown[0], a.getClass().getSimpleName())));
        });
        String activity = System.getProperty("app.activity");
        if (activity == null) {
            host.launch();
        } else {
            // as on the device, only an exported activity can be started from outside the app
            Intent intent = new Intent().setClassName(host.app, host.app.getPackageName() + activity);
            if (!host.app.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) {
                throw new AssertionError(activity + " is not exported");
            }
            host.start(intent);
        }
        host.run(Long.getLong("app.seconds", 20) * 1000);
        System.out.println("top screen: " + host.top().getClass().getName());
        videos.stop();
    }

    private static void show(Activity a, File png) {
        System.out.println("== " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String s : texts) {
            System.out.println("   " + s);
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("   [" + png.getPath() + "]");
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
