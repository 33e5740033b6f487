/*
 * Previews the incoming-call screen that the app's saved settings describe. It reads those
 * settings from the "MyPrefs" SharedPreferences and from AppPreferences, then shows a saved video,
 * a saved image or a looping color video behind animated accept and decline icons. It plays the
 * chosen ring through the shared player field. A dialog lets the user pick another ring from a
 * fixed list. Picking a bundled sound restarts playback and, when system settings may be written,
 * copies that asset to public storage, registers it with MediaStore and makes it the default
 * ringtone. Every exit path goes through onBackPressed, which may first show the interstitial
 * loaded in onCreate.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.newpack.MyList;
import com.velrefen.videoringtoneforincomingcall.newpack.Ring_Adapter;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DEV_ST_Preview extends Activity {

    Context context;
    ImageView img;
    VideoView videoView, colorVideo;
    ImageView accept, decline;
    /**
     * Animation style read from "anim" and passed to setAnimation, where any value other than 1, 2
     * or 3 gives the plain bounce.
     */
    int anim;
    ImageView back;
    ImageView sel_music;
    SharedPreferences sharedPreferences;
    /**
     * Asset URIs for the icons used when no accept or decline image has been saved.
     */
    String greenDefault, redDefault;
    InterstitialAd interstitialAd;

    /**
     * Ring choices in a fixed order that RingDialog relies on by position: 0 is the system
     * ringtone, 1 is the video's own sound, and the rest hold asset-relative paths.
     */
    ArrayList<MyList> myRings =new ArrayList<>();
    AppPreferences preferences;
    /**
     * The video view's own MediaPlayer, set in onPrepared; it stays null until the video is ready,
     * so RingDialog checks it before changing the volume.
     */
    MediaPlayer vp;
    /**
     * Ring player shared by playRing, the dialog and the lifecycle methods; the system-ringtone
     * branch replaces it with a new instance.
     */
    MediaPlayer player;

    @Override
    public void onBackPressed() {
        MyUtils.isFromScreen = 0;
        // Only a loaded ad is shown; leaving then waits for onAdClosed, otherwise the activity
        // leaves at once.
        if (interstitialAd.isLoaded()) {
            // needToShow is true while the ad is on screen and is cleared again when it closes.
            MyApplication.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    // The catch repeats the navigation, so an error while stopping playback still
                    // returns to the main screen.
                    try {
                        if (videoView != null)
                            videoView.stopPlayback();
                        startActivity(new Intent(DEV_ST_Preview.this, DEV_ST_MainActivity.class));
                        finish();
                    } catch (Exception e) {
                        startActivity(new Intent(DEV_ST_Preview.this, DEV_ST_MainActivity.class));
                        finish();
                    }
                }
            });
            interstitialAd.show();
        } else {
            try {
                if (videoView != null)
                    videoView.stopPlayback();
                startActivity(new Intent(DEV_ST_Preview.this, DEV_ST_MainActivity.class));
                finish();
            } catch (Exception e) {
                startActivity(new Intent(DEV_ST_Preview.this, DEV_ST_MainActivity.class));
                finish();
            }
        }
    }

    /**
     * A new ad is requested each time the activity is created; onBackPressed calls interstitialAd
     * without a null check, so this must run before any click can reach it.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_st_preview);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(DEV_ST_Preview.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Hides the status bar so the preview fills the screen like a real call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        // Loaded before init, because init wires the clicks that lead to onBackPressed.
        loadInterstitial();
        videoView = findViewById(R.id.video);
        colorVideo = findViewById(R.id.colorVideo);
        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);
        back = findViewById(R.id.back);
        img = findViewById(R.id.img);
        // Runs after the view lookups above, because init uses those views.
        init();
    }

    private void init() {
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        anim = sharedPreferences.getInt("anim", 0);

        greenDefault = "file:///android_asset/" + Constant.callFolder + "/c0/0.png";
        redDefault = "file:///android_asset/" + Constant.callFolder + "/c0/1.png";

        String green = sharedPreferences.getString(Constant.cgreen, greenDefault);
        String red = sharedPreferences.getString(Constant.cred, redDefault);

        Glide.with(context).load(Uri.parse(green)).into(accept);
        Glide.with(context).load(Uri.parse(red)).into(decline);
        
        // "alvideo" defaults to true and "isColor" to false; both blocks below may run, and the
        // color block then hides videoView.
        boolean playVideo = sharedPreferences.getBoolean("alvideo", true);
        boolean playColor = sharedPreferences.getBoolean("isColor", false);
        preferences = new AppPreferences(context);
        // Clearing first keeps the list from growing if init runs again.
        myRings.clear();
        myRings.add(new MyList("System Ringtone", "System Ringtone"));
        myRings.add(new MyList("Video Sound", "Video Sound"));
        myRings.add(new MyList("Ambient", "ringtone/ambient.ogg"));
        myRings.add(new MyList("Chime synth flutter", "ringtone/chime_synth_flutter.ogg"));
        myRings.add(new MyList("Deep thoughts", "ringtone/deep_thoughts.ogg"));
        myRings.add(new MyList("Groovy", "ringtone/groovy.ogg"));
        myRings.add(new MyList("Island fun", "ringtone/island_fun.ogg"));
        myRings.add(new MyList("Night at the club", "ringtone/night_at_the_club.ogg"));
        myRings.add(new MyList("Playful", "ringtone/playful.ogg"));
        myRings.add(new MyList("Pure water", "ringtone/pure_water.ogg"));
        myRings.add(new MyList("Sweet piano", "ringtone/sweet_piano.ogg"));
        // Starts empty so playRing's asset branch can call setDataSource on it.
        player = new MediaPlayer();
        if (playVideo) {
            String uri = sharedPreferences.getString("videouri", null);
            // With no saved video, the chosen ring plays alone.
            if (uri == null) {
                playRing();
            } else {
                colorVideo.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                Log.e("uriii", uri);
                // When the saved item is not a video, the same URI is shown as an image and the
                // chosen ring plays.
                if (preferences.getisVideo()) {
                    videoView.setVideoPath(uri);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Kept so the ring dialog can mute or unmute the video later.
                            vp = mp;
                            mp.start();
                            // Any current ring other than the video's own sound mutes the video
                            // track and plays on its own, as in Activity/CallPage.
                            if (!preferences.getCurretRing().equals("Video Sound")) {
                                try {
                                    mp.setVolume(0f, 0f);
                                } catch (Exception e) {
                                    Helper.showLog(e.toString());
                                }
                            }
                            // The ring starts only once the video is ready, so sound and picture
                            // begin together.
                            playRing();
                        }
                    });
                    // Restarts the video when it ends, so it loops for as long as the preview
                    // stays open.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });
                } else {
                    img.setVisibility(View.VISIBLE);
                    // Glide loads the saved URI as a still picture in place of the video.
                    Glide.with(context).load(uri).into(img);
                    playRing();
                }
            }
        }
        if (playColor) {
            // This block starts no ring itself; only the video branch above calls playRing.
            String uri2 = sharedPreferences.getString("coloruri", null);
            if (uri2 != null) {
                videoView.setVisibility(View.GONE);
                colorVideo.setVisibility(View.VISIBLE);
                Log.e("uriii", uri2);
                colorVideo.setVideoPath(uri2);
                colorVideo.start();
                // Restarting on completion loops the color video.
                colorVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        colorVideo.start();
                    }
                });
            }
        }
        // Accept and decline both leave the preview through onBackPressed, as the back icon does.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setAnimation(anim);

        sel_music = findViewById(R.id.sel_music);
        // Opens the ring picker.
        sel_music.setOnClickListener(v -> {
            RingDialog();
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays the chosen ring on a loop: the system ringtone or a bundled sound. "Video Sound" is
     * the video's own track, so nothing more plays for it. Any failure is logged and nothing plays.
     */
    private void playRing() {
        String ring = preferences.getCurretRing();
        try {
            // MediaPlayer.create returns an already prepared player, so this branch needs no
            // prepare call; the old player is released first.
            if (ring.equals("System Ringtone")) {
                if (player != null)
                    player.release();
                player = MediaPlayer.create(context, Settings.System.DEFAULT_RINGTONE_URI);
            } else if (!ring.equals("Video Sound")) {
                // openFd only works on assets stored uncompressed; the descriptor's offset and
                // length select this asset's bytes inside the packaged app file.
                AssetFileDescriptor descriptor = getAssets().openFd(ring);
                // setDataSource needs a player in the idle state, which is why RingDialog resets
                // the player before calling playRing.
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                player.prepare();
            } else {
                // Returns before setLooping and start, so the video's own track is the only sound.
                return;
            }
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            Helper.showLog(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ring is resumed here only when the saved item is not a video; with a video the ring
        // stays paused after onPause.
        if (!preferences.getisVideo() && player != null)
            player.start();
    }

    public void setAnimation(int animation) {
        Animation accept_anim, decline_anim;
        // Maps the saved style to an accept and decline pair: 1 gives opposite bounces, 2 gives
        // opposite rotations, 3 gives a top bounce with a plain bounce, and anything else gives a
        // plain bounce on both.
        switch (animation) {
            case 1:
                accept_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                decline_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_bottom);
                break;
            case 2:
                accept_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                decline_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                break;
            case 3:
                accept_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                decline_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            default:
                accept_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                decline_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        }
        // Starts both animations 500 ms after setup, on the thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accept.startAnimation(accept_anim);
                decline.startAnimation(decline_anim);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        // Pauses rather than releases, so the same player can resume in onResume.
        if (player != null)
            player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the ring player's native resources when the activity ends.
        if (player != null)
            player.release();
        super.onDestroy();
    }


    /**
     * Shows the ring list in an untitled dialog with a transparent background; a choice plays at
     * once and the dialog stays open.
     */
    void RingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ringtone);
        RecyclerView list = dialog.findViewById(R.id.list);

        Ring_Adapter adapter = new Ring_Adapter(context, myRings);
        list.setAdapter(adapter);
        adapter.setListener(position -> {
            // Saved before any playback change, because playRing reads the current ring from
            // preferences.
            preferences.setCurretRing(myRings.get(position).getPath());

            // reset returns the player to the idle state so playRing's setDataSource can succeed;
            // for position 0 playRing releases it anyway.
            try {
                if (player != null)
                    player.reset();
            } catch (Exception e) {
                Log.d("TAG", "onItemClick: " + e.getMessage());
            }
            // Positions follow the order built in init: 0 is the system ringtone, 1 is the video's
            // sound, and every later item is a bundled asset.
            if (position == 0) {
                // system ringtone: mute the video and play the default ringtone
                if (preferences.getisVideo() && vp != null)
                    vp.setVolume(0, 0);
                playRing();
            } else if (position == 1) {
                // Video Sound unmutes the video; the ring player has just been reset, so only the
                // video track is heard.
                if (preferences.getisVideo() && vp != null)
                    vp.setVolume(1, 1);
            } else {
                if (preferences.getisVideo() && vp != null)
                    vp.setVolume(0, 0);
                playRing();
                // Only bundled assets become the device ringtone, and only with the settings-write
                // permission; otherwise the sound plays only in the preview.
                if (haveSystemWritePermission())
                    setRingtone(position);
            }
            // Redraws the list, which may mark the newly saved choice.
            adapter.notifyDataSetChanged();
        });
        dialog.show();

    }

    /**
     * Copies the chosen asset to public storage, registers it with MediaStore and makes it the
     * default ringtone, with a toast on success.
     */
    public void setRingtone(int position) {
        String file = myRings.get(position).getPath();
        // Keeps the text after the last slash, for example "ringtone/groovy.ogg" becomes
        // "groovy.ogg".
        String name = file.substring(file.lastIndexOf("/") + 1);

        // Uses the public Ringtones folder, falling back to Music when Ringtones is missing and
        // cannot be created.
        File path = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES));
        if (!path.exists()) {
            if (!path.mkdirs()) {
                path = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
                if (!path.exists()) {
                    if (path.mkdirs()) {
                        Log.d("TAG", "setRingtone: created");
                    }
                }
            }
        }
        File outFile = new File(path.getAbsolutePath(), name);

        AssetFileDescriptor fd = null;
        try {
            // An asset that cannot be opened shows a failure toast and stops before any file or
            // row is made.
            fd = DEV_ST_Preview.this.getAssets().openFd(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "failed to set ringtone", Toast.LENGTH_SHORT).show();
            return;
        }

        // A file with the same name that already exists is reused without being copied again.
        if (!outFile.exists()) {
            writeFile(fd, outFile);
        }

        ContentValues values = new ContentValues();
        // The MIME type comes from the file extension, for example audio/ogg for ".ogg".
        String type = getMIMEType(outFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, outFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        values.put(MediaStore.MediaColumns.SIZE, outFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());
        try {
            // Removes any earlier rows for the same path, so the insert below does not add a
            // duplicate entry.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{outFile.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A refused insert (an exception or no row) sets nothing and shows no success toast.
        // From Android 10 a new row may not name its file (_data), so the row is made without it,
        // inside the try below, and the sound is written into it.
        Uri newUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.remove(MediaStore.MediaColumns.DATA);
            try (InputStream in = getAssets().open(file); OutputStream out = getContentResolver().openOutputStream(
                    newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values))) {
                byte[] buffer = new byte[1024];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Log.e("catch", "catch exception" + e.getMessage());
                return;
            }
        } else {
            // Before Android 10 the row names the copied file through DATA; a null result means
            // nothing was inserted.
            newUri = DEV_ST_Preview.this.getContentResolver().insert(uri, values);
            if (newUri == null)
                return;
        }


        try {
            // Writing the default ringtone needs the settings permission that RingDialog checks; a
            // refusal is logged and no toast appears.
            RingtoneManager.setActualDefaultRingtoneUri(
                    DEV_ST_Preview.this,
                    RingtoneManager.TYPE_RINGTONE,
                    newUri
            );
            Toast.makeText(this, "New Ringtone set", Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Log.e("catch", "catch exception" + t.getMessage());
        }
    }

    /**
     * Copies the asset in 1024-byte chunks until read() returns -1; an IOException deletes the
     * partial file, so a later call copies it again.
     */
    private void writeFile(AssetFileDescriptor fd, File file) {
        // try-with-resources closes both streams even when the copy fails part way.
        try (FileInputStream fis = fd.createInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Returns null when no MIME type is known for the URL's extension.
     */
    public String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private boolean haveSystemWritePermission() {
        // Before Android 6.0 there is no runtime check for writing system settings, so the method
        // returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        } else {
            return true;
        }
    }
}
