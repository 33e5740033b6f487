/*
 * Shows a full-screen preview of the incoming-call screen: accept and decline buttons loaded from
 * stored image URIs and animated, over a looping video, a still image or a looping color video,
 * while the chosen ring plays. init, called once from onCreate, reads every setting from the
 * "MyPrefs" SharedPreferences and from AppPreferences. The player field is shared by playRing, the
 * ring dialog and the lifecycle callbacks, which pause it in onPause and release it in onDestroy.
 * vp holds the video's own MediaPlayer so the dialog can mute or unmute the video track. Picking a
 * bundled sound in the dialog also, when the app may write system settings, copies the asset to
 * storage, registers it with MediaStore and makes it the default ringtone, through setRingtone34
 * on API 34 and up or setRingtone below it.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.newpack.MyList;
import com.velrefen.videoringtoneforincomingcall.newpack.Ring_Adapter;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class DEV_ST_Preview extends BaseActivity {

    Context context;
    VideoView videoView, colorVideo;
    ImageView img;
    String greenDefault, redDefault;
    SharedPreferences sharedPreferences;
    /**
     * Stored animation index read from "anim": 1, 2 and 3 pick specific button animation pairs in
     * setAnimation; any other value, including the default 0, falls to the plain bounce.
     */
    int anim;
    ImageView sel_music, accept, decline, back;
    AppPreferences preferences;
    /**
     * Each entry's path is either one of the two marker strings "System Ringtone" or "Video
     * Sound", or an asset path under ringtone/. Dialog positions index straight into this list, so
     * the two markers must stay at positions 0 and 1.
     */
    ArrayList<MyList> myRings = new ArrayList<>();
    /**
     * vp is only set once the video has prepared, so it stays null when no video plays; player
     * carries the ring sound and is replaced or reset as the choice changes.
     */
    MediaPlayer vp, player;

    /**
     * The accept, decline and back buttons all route here, so each one closes the preview; the
     * ring player is not touched here and is released later in onDestroy.
     */
    @Override
    public void onBackPressed() {
        MyUtils.isFromScreen = 0;
        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The full-screen flag hides the status bar so the preview looks like a real call screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        videoView = findViewById(R.id.video);
        colorVideo = findViewById(R.id.colorVideo);
        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);
        back = findViewById(R.id.back);
        img = findViewById(R.id.img);
        // init runs after every view is found, since it attaches images, listeners and animations
        // to them.
        init();
    }

    private void init() {
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        anim = sharedPreferences.getInt("anim", 0);
        // These defaults point at the first button pair in the call folder of the assets and are
        // used only when no cgreen or cred value has been stored.
        greenDefault = "file:///android_asset/" + Constant.callFolder + "/c0/0.png";
        redDefault = "file:///android_asset/" + Constant.callFolder + "/c0/1.png";

        String green = sharedPreferences.getString(Constant.cgreen, greenDefault);
        String red = sharedPreferences.getString(Constant.cred, redDefault);
        Glide.with(context).load(Uri.parse(green)).into(accept);
        Glide.with(context).load(Uri.parse(red)).into(decline);

        // "alvideo" defaults to true and "isColor" to false, so with nothing stored the video
        // branch runs. When both are true the color branch runs second, and its visibility changes
        // win.
        boolean playVideo = sharedPreferences.getBoolean("alvideo", true);
        boolean playColor = sharedPreferences.getBoolean("isColor", false);

        preferences = new AppPreferences(context);

        // The list is cleared before filling so it holds exactly these eleven entries in this
        // order.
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

        // A plain new player is kept ready so playRing and the dialog can reset it and give it an
        // asset source; the system ringtone case replaces it with MediaPlayer.create instead.
        player = new MediaPlayer();

        // No stored video means the chosen ring plays alone. A stored uri plays as a video when
        // getisVideo is true; otherwise it is shown as an image with the chosen ring.
        if (playVideo) {
            String uri = sharedPreferences.getString("videouri", null);
            if (uri == null) {
                playRing();
            } else {
                colorVideo.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                Log.e("uriii", uri);
                if (preferences.getisVideo()) {
                    videoView.setVideoPath(uri);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // The prepared player is kept in vp so the ring dialog can later
                            // change the video's volume.
                            vp = mediaPlayer;
                            mediaPlayer.start();
                            // The stored value is the path of the chosen entry, so this string
                            // must stay equal to the path given to the second entry in myRings.
                            // As in CallPage: "Video Sound" keeps the video's own sound; any other
                            // choice mutes the video and plays the system ringtone or the asset.
                            if (!preferences.getCurretRing().equals("Video Sound")) {
                                try {
                                    mediaPlayer.setVolume(0, 0);
                                } catch (Exception e) {
                                    Helper.showLog(e.toString());
                                }
                            }
                            // The ring starts only after the video is prepared, so picture and
                            // ring begin together.
                            playRing();
                        }
                    });
                    // Restarting on completion makes the video loop for as long as the preview is
                    // open.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });

                } else {
                    // Image mode: the stored uri is loaded as a picture and only the chosen ring
                    // supplies sound.
                    img.setVisibility(View.VISIBLE);
                    Glide.with(context).load(uri).into(img);
                    playRing();
                }
            }
        }
        // No ring starts from this branch, so when "alvideo" is false only the color video runs
        // until a ring is picked in the dialog.
        if (playColor) {
            String uri = sharedPreferences.getString("coloruri", null);
            if (uri != null) {
                videoView.setVisibility(View.GONE);
                colorVideo.setVisibility(View.VISIBLE);
                Log.e("uriii", uri);
                colorVideo.setVideoPath(uri);
                // start is requested right after setting the path; the VideoView begins playback
                // once it has prepared.
                colorVideo.start();
                colorVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        colorVideo.start();
                    }
                });
            }
        }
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
        // The button animation starts here, half a second after init, through the Handler in
        // setAnimation.
        setAnimation(anim);
        sel_music = findViewById(R.id.sel_music);
        sel_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays the chosen ring on a loop, as Activity/CallPage does: the system ringtone or a bundled
     * sound. "Video Sound" is the video's own track, so nothing more plays for it.
     */
    private void playRing() {
        String ring = preferences.getCurretRing();
        try {
            if (ring.equals("System Ringtone")) {
                // MediaPlayer.create returns a new instance, so the old player is released first
                // to free its resources.
                if (player != null) player.release();
                player = MediaPlayer.create(context, Settings.System.DEFAULT_RINGTONE_URI);
            } else if (!ring.equals("Video Sound")) {
                // reset returns the player to the idle state, the only state in which
                // setDataSource is allowed, which matters when it already held another sound.
                player.reset();
                // Here the stored ring is an asset path relative to the assets root, such as
                // "ringtone/groovy.ogg"; the offset and length below select that asset's bytes.
                AssetFileDescriptor afd = getAssets().openFd(ring);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // A synchronous prepare is used because the source is a local asset.
                player.prepare();
            } else {
                return;
            }
            // Looping applies to both the system ringtone and the asset sound, so the ring repeats
            // like a real call.
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            // Failures are only logged, so the preview carries on without ring sound.
            Helper.showLog(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only outside video mode is the ring restarted here; in video mode a ring paused by
        // onPause stays paused.
        if (!preferences.getisVideo()) {
            if (player != null) {
                player.start();
            }
        }
    }

    public void setAnimation(int animation) {
        Animation acceptanimation, declineanimation;
        // Mapping, for example: 1 gives bounce_top and bounce_bottom, 2 gives rotate_right and
        // rotate_left, 3 gives bounce_top and bounce, and anything else gives bounce for both
        // buttons.
        switch (animation) {
            case 1:
                acceptanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                declineanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_bottom);
                break;
            case 2:
                acceptanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                declineanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                break;
            case 3:
                acceptanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                declineanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            default:
                acceptanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                declineanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        }

        // The Handler posts to the thread that called setAnimation, the main thread from init, and
        // runs the animations 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accept.startAnimation(acceptanimation);
                decline.startAnimation(declineanimation);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        // Pausing keeps the ring from sounding while the preview is hidden.
        if (player != null)
            player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the ring player for good; nothing uses it after the activity is
        // destroyed.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    /**
     * Opens the ring picker over the preview; a click stores the choice, stops the current ring
     * and then starts the new one according to its position in myRings.
     */
    void RingDialog() {
        Dialog dialog = new Dialog(this);
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ringtone);
        RecyclerView rv = dialog.findViewById(R.id.list);
        Ring_Adapter adapter = new Ring_Adapter(context, myRings);
        rv.setAdapter(adapter);

        adapter.setListener(new Ring_Adapter.ItemListener() {
            @Override
            public void onClick(int position) {
                // The chosen path is stored first, so later reads of getCurretRing, such as those
                // in playRing, see the new choice.
                preferences.setCurretRing(myRings.get(position).getPath());
                try {
                    // Resetting stops whatever ring was playing, so only the new choice is heard;
                    // for position 1 the player simply stays reset and silent.
                    if (player != null)
                        player.reset();
                } catch (Exception e) {
                    Log.d("TAG", "onItemClick: " + e.getMessage());
                }
                // Position 0 is the system ringtone: the video track is muted and the player is
                // replaced with one made for the default ringtone uri.
                if (position == 0) {
                    if (preferences.getisVideo())
                        if (vp != null) {
                            vp.setVolume(0, 0);
                        }
                    try {
                        if (player != null)
                            player.release();
                        player = MediaPlayer.create(context, Settings.System.DEFAULT_RINGTONE_URI);
                        player.setLooping(true);
                        player.start();
                    } catch (Exception e) {
                        Helper.showLog(e.toString());
                    }
                } else if (position == 1) {
                    if (preferences.getisVideo())
                        if (vp != null) {
                            vp.setVolume(1, 1);
                        }
                } else {
                    if (preferences.getisVideo())
                        if (vp != null) {
                            vp.setVolume(0, 0);
                        }
                    try {
                        // Every other position is a bundled asset; the player is idle after the
                        // reset above, so it can take the new data source.
                        final AssetFileDescriptor descriptor = getAssets().openFd(myRings.get(position).getPath());
                        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());

                        descriptor.close();
                        player.prepare();
                        player.setVolume(1f, 1f);
                        player.setLooping(true);
                        player.start();
                    } catch (Exception e) {
                        Helper.showLog(e.toString());
                    }


                    // Only bundled sounds are also made the device ringtone, and only when the app
                    // may write system settings; otherwise the choice is just previewed.
                    if (haveSystemWritePermission()) {
                        // API 34 and up goes through an app-specific folder and a MediaStore
                        // insert without a file path; older versions use the public Ringtones
                        // folder and the DATA column.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            setRingtone34(position);
                        } else {
                            setRingtone(position);
                        }
                    }

                }


                // All rows are redrawn after every pick.
                adapter.notifyDataSetChanged();
            }
        });

        dialog.show();

    }

    /**
     * Makes the bundled sound at this position the default ringtone by copying it into the
     * app-specific Ringtones folder and then into a new MediaStore audio entry.
     */
    public void setRingtone34(int position) {

        String assetPath = myRings.get(position).getPath();
        // The file name is the text after the last slash, for example "ringtone/groovy.ogg" has
        // its last slash at index 8, giving "groovy.ogg".
        String exactFileName = assetPath.substring(assetPath.lastIndexOf("/") + 1);
        File outputDirectory = new File("" + getExternalFilesDir(Environment.DIRECTORY_RINGTONES));
        if (!outputDirectory.exists()) {
            if (!outputDirectory.mkdirs()) {
                Log.e("TAG", "Failed to create directory for ringtones.");
                Toast.makeText(this, "Failed to set ringtone", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        File desFile = new File(outputDirectory, exactFileName);
        AssetFileDescriptor srcDescriptor;

        try {
            srcDescriptor = getAssets().openFd(assetPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to access asset file", Toast.LENGTH_SHORT).show();
            return;
        }

        // A file already copied on an earlier pick is reused instead of being copied again.
        if (!desFile.exists() && !writeFile(srcDescriptor, desFile)) {
            Toast.makeText(this, "Failed to copy ringtone", Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        // No DATA path is stored; the audio bytes are written through the new entry's stream
        // below.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, desFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(desFile.getAbsolutePath()));
        values.put(MediaStore.MediaColumns.SIZE, desFile.length());
        values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);

        Uri uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        // Each pick inserts a new MediaStore entry, and the ringtone points to this newest one.
        Uri newUri = getContentResolver().insert(uri, values);
        // Copy the ringtone file into the newly inserted MediaStore entry
        try (OutputStream output = getContentResolver().openOutputStream(newUri)) {
            if (output != null) {
                try (FileInputStream input = new FileInputStream(desFile)) {
                    byte[] buffer = new byte[1024];

                    int read;
                    // The file is streamed into the entry in 1024-byte chunks until read reports
                    // no more bytes.
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to copy ringtone", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Setting the default ringtone needs the write-settings permission the caller checked;
            // a failure is only logged, so no toast appears then.
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(this, "New Ringtone set", Toast.LENGTH_SHORT).show();
        } catch (Throwable catchExcep) {
            Log.e("catch", "Exception: " + catchExcep.getMessage());
        }
    }

    /**
     * Makes the bundled sound at this position the default ringtone on versions before API 34, by
     * copying it into a public folder and registering that file's path with MediaStore.
     */
    public void setRingtone(int position) {
        String assetPath = myRings.get(position).getPath();
        String exactFileName = assetPath.substring(assetPath.lastIndexOf("/") + 1);
        String path = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        File file = new File(path);

        // If the public Ringtones folder cannot be created, the public Music folder is used
        // instead.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                path = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                file = new File(path);
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        Log.d("TAG", "setRingtone: created");
                    }
                }
            }
        }

        File destinationFile = new File(file.getAbsolutePath(), exactFileName);
        AssetFileDescriptor srcDescriptor = null;
        try {
            srcDescriptor = getAssets().openFd(assetPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "failed to set ringtone", Toast.LENGTH_SHORT).show();
            return;
        }
        // As in setRingtone34, an existing file of the same name is reused instead of being copied
        // again.
        if (!destinationFile.exists() && !writeFile(srcDescriptor, destinationFile)) {
            Toast.makeText(this, "Failed to copy ringtone", Toast.LENGTH_SHORT).show();
            return;
        }

        String filePath = destinationFile.getAbsolutePath();

        String mimeType = getMIMEType(filePath);

        ContentValues values = new ContentValues();
        // The DATA column holds the absolute file path, which the delete below also matches on.
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, destinationFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
        values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        // Only the ringtone flag is set, so the sound is not listed as a notification, alarm or
        // music track.
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        // getContentUriForPath picks the audio table that matches the file's location.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
        try {
            // Any earlier row for the same path is deleted first, so repeated picks leave a single
            // entry for this file.
            getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{destinationFile.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = getContentResolver().insert(newUri, values);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(this, "New Ringtone set", Toast.LENGTH_SHORT).show();

        } catch (Throwable catchExcep) {
            Log.e("catch", "catch exception" + catchExcep.getMessage());
        }

    }

    /**
     * Copies the asset in 1024-byte chunks until end of stream. The stream from the descriptor
     * covers only this asset's bytes inside the package. On an error the partial copy is deleted
     * and false returned.
     */
    private boolean writeFile(AssetFileDescriptor srcDescriptor, File destinationFile) {
        // Both streams are opened in the try header, so they are closed whether the copy succeeds
        // or fails.
        try (FileInputStream fileInputStream = srcDescriptor.createInputStream();
             FileOutputStream fileOutputStream = new FileOutputStream(destinationFile)) {
            byte[] bufferin = new byte[1024];
            int nRead = fileInputStream.read(bufferin);

            while (nRead != -1) {
                fileOutputStream.write(bufferin, 0, nRead);
                nRead = fileInputStream.read(bufferin);
            }

            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial file matters because callers skip copying when the destination
            // already exists.
            destinationFile.delete();
            return false;
        }
    }

    /**
     * The extension is taken from the path, for example "ogg" from ".../groovy.ogg", and
     * MimeTypeMap returns the type it lists for it, or null when it has none.
     */
    public String getMIMEType(String filePath) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(filePath);
        return ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : null;
    }

    private boolean haveSystemWritePermission() {
        // Before API 23 the write-settings permission is granted at install, so the check simply
        // returns true there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(this) : true;
    }

}
