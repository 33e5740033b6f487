/*
 * Previews a call-screen video or image with animated accept and decline buttons, and on save
 * stores the media location as the caller theme. init picks the source from intent extras and the
 * static fields from and isDef: a ColorThemeActivity video, a remote path with a thumbnail, or a
 * local "diy" path. The download field records whether a local file is ready. option either starts
 * VideoDownloader, whose dialog dismiss listener finishes the job, or writes the preferences at
 * once. Both routes store "videouri" or "coloruri" in "MyPrefs" and then return to
 * DEV_ST_MainActivity.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DEV_ST_PreviewSet extends Activity {

    ImageView accept, decline;
    ImageView back;
    VideoView videoView;
    ImageView save,img,ivthumb;
    public static boolean prev = false;
    String greenDefault, redDefault;
    String path, title,thumb;
    /**
     * Static switch read by init. 0 takes the video from ColorThemeActivity.videoUri; any other
     * value takes title, path and thumb from the intent extras.
     */
    public static int from = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Static flag chosen in init and read at save time. True stores uri under "videouri" with
     * "alvideo" true; false stores it under "coloruri" with "isColor" true. Because it is static,
     * when from is 0 and "diy" is false, the value left by an earlier instance is used.
     */
    public static boolean isDef = false;
    RelativeLayout pbar,videoLay;
    Snackbar snack;
    ImageView themeBG;
    InterstitialAd interstitialAd;
    RelativeLayout relimage;

    /**
     * Media location used for playback and saving: a file path, a remote address before download,
     * or a string containing "RawD" that is used unchanged.
     */
    String uri;
    /**
     * 0 means the media at path must be fetched before saving; 1 means uri can be stored directly.
     */
    int download = 0;
    /**
     * Index read from the "anim" preference; setAnimation uses it to choose the button animation
     * pair.
     */
    int anim;
    /**
     * From the "isVideo" extra, defaulting to true. It chooses VideoView playback, or a still
     * image in img when false.
     */
    boolean isVideo;
    Context context;
    AppPreferences preferences;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared every time the activity comes to the front, not only on first launch.
        MyApplication.needToShow = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and preferences are bound before init runs, because init and the listeners it
        // installs use all of them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_set_2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        loadInterstitial();

        back = findViewById(R.id.back);
        save = findViewById(R.id.save);

        videoView = findViewById(R.id.video);
        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);
        relimage = findViewById(R.id.relimage);
        ivthumb = findViewById(R.id.ivthumb);
        pbar=findViewById(R.id.layprogress);
        videoLay=findViewById(R.id.videoLay);
        img=findViewById(R.id.img);

        preferences = new AppPreferences(context);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
    }

    /**
     * The whole setup sits in one try with an empty catch, so an exception stops setup at that
     * step without any message.
     */
    public void init() {

        try {
            sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            anim = sharedPreferences.getInt("anim", 0);
            uri = null;
            // "diy" true means the intent path is already local. download becomes 1 and isDef
            // becomes true, so it is saved as a video theme without a network fetch.
            boolean isDownloaded = getIntent().getBooleanExtra("diy", false);
            isVideo = getIntent().getBooleanExtra("isVideo", true);
            if (!isDownloaded) {
                // When isDef is false on this route, uri stays null while download is still set to
                // 1.
                if (from == 0) {
                    if (isDef) {
                        // A Uri string containing "RawD" is kept as it is; any other Uri is turned
                        // into a file path through Helper.getRealPathFromURI.
                        if (ColorThemeActivity.videoUri.toString().contains("RawD")) {
                            uri = ColorThemeActivity.videoUri.toString();
                        } else {
                            uri = Helper.getRealPathFromURI(context,ColorThemeActivity.videoUri);
                        }
                    }
                    download = 1;
                } else {
                    title = getIntent().getStringExtra("title");
                    path = getIntent().getStringExtra("path");
                    thumb= getIntent().getStringExtra("thumb");
                    // Setting isDef here makes media from this route save under "videouri".
                    isDef = true;
                    ivthumb.setVisibility(View.VISIBLE);
                    Glide.with(context).load(thumb).into(ivthumb);
                    uri = path;
                    // An earlier download is found by name. For example, title "Rain" maps to
                    // "Rain.mp4" in the download folder; if that file exists, uri points to it and
                    // download is 1, so no network fetch is needed.
                    String fullPath = Helper.getDownPath(context) + File.separator + title + ".mp4";
                    File f = new File(fullPath);
                    if (f.exists()) {
                        download = 1;
                        uri = f.getAbsolutePath();
                    }
                }
            } else {
                download = 1;
                isDef = true;
                uri = getIntent().getStringExtra("path");
            }

            Log.e("uriii", "" + uri);
            if(isVideo) {
                videoView.setVideoPath(uri);
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // For "RawD" sources nothing is removed. Otherwise an existing file at uri
                        // is deleted, "Try Again" is shown and the activity closes. Returning
                        // false marks the error as not handled.
                        if (uri.contains("RawD")) {
                            return false;
                        }
                        File f = new File(uri);
                        if (f.exists()) {
                            f.delete();
                        }
                        MyUtils.Toast(context, "Try Again");
                        finish();
                        return false;
                    }
                });
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The thumbnail stays visible until the player is prepared. Playback is
                        // then muted on both channels, and a failure to mute is ignored so
                        // playback continues.
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        ivthumb.setVisibility(View.GONE);
                        videoView.start();
                        try {
                            mp.setVolume(0, 0);
                        }catch (Exception e){}

                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Restarting on completion keeps the preview looping.
                        videoView.start();
                    }
                });
            }else{
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(uri).into(img);
            }

            // Default button images in assets (c0/0.png for accept, c0/1.png for decline), used
            // when nothing is stored under Constant.cgreen or Constant.cred.
            greenDefault = "file:///android_asset/" + Constant.callFolder + "/c0/0.png";
            redDefault = "file:///android_asset/" + Constant.callFolder + "/c0/1.png";
            String accepturi = sharedPreferences.getString(Constant.cgreen, greenDefault);
            String declineuri = sharedPreferences.getString(Constant.cred, redDefault);
            Glide.with(context).load(Uri.parse(accepturi)).into(accept);
            Glide.with(context).load(Uri.parse(declineuri)).into(decline);
            // Accept and decline only close the preview; they are not real call controls here.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before saving, the click resets MyUtils.isFromScreen, pauses playback and
                    // records isVideo in AppPreferences. After option it writes 0 under "madar".
                    MyUtils.isFromScreen = 0;
                    if(videoView!=null)
                        videoView.pause();
                    preferences.setisVideo(isVideo);
                    option();
                    Helper.save_INT(DEV_ST_PreviewSet.this, "madar", 0);
                }
            });

            setAnimation(anim);

        } catch (Exception e) {
        }
    }

    /**
     * Index 0 and any unknown value bounce both buttons; 1 bounces accept from the top and decline
     * from the bottom; 2 rotates them right and left; 3 pairs bounce_top with bounce. Both
     * animations start 500 ms later, posted to the looper of the calling thread.
     */
    public void setAnimation(int anim) {

        Animation acceptAnimation;
        final Animation declineAnimation;

        switch (anim) {
            case 0:
                acceptAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                declineAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            case 1:
                acceptAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                declineAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_bottom);
                break;
            case 2:
                acceptAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                declineAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                break;
            case 3:
                acceptAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                declineAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            default:
                acceptAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                declineAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accept.startAnimation(acceptAnimation);
                decline.startAnimation(declineAnimation);
            }
        }, 500);
    }

    /**
     * Save is hidden as soon as saving begins. When download is 0, only the download starts here,
     * and the preferences are written later by VideoDownloader's dismiss listener.
     */
    public void option() {
        save.setVisibility(View.INVISIBLE);
        try {
            if(videoView!=null && videoView.isPlaying())
                videoView.pause();
        } catch (Exception e) {
        }
        if (download == 0) {
            startDownload();
        } else {
            // commit writes synchronously, so the keys are stored before DEV_ST_MainActivity is
            // started.
            Preferences.setCallerTheme(DEV_ST_PreviewSet.this,uri);
            if (isDef) {
                editor.putString("videouri", uri);
                Log.e("videouri", uri);
                editor.putBoolean("alvideo", true);
                editor.putBoolean("isColor", false);
            } else {
                editor.putString("coloruri", uri);
                Log.e("coloruri", uri);
                editor.putBoolean("isColor", true);
                editor.putBoolean("alvideo", false);
            }
            editor.commit();
            setResult(RESULT_OK);
            Toast.makeText(DEV_ST_PreviewSet.this, "Video is set Sucessfully", Toast.LENGTH_SHORT).show();
            gotoMain();
        }

    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first; the player is then stopped so playback ends as the
        // activity closes.
        super.onBackPressed();
        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            super.onBackPressed();
            finish();
        }
        finish();
    }

    public void gotoMain() {
        Intent in = new Intent(getApplicationContext(), DEV_ST_MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing DEV_ST_MainActivity in
        // the task and brings it forward, instead of stacking a new copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    private void loadInterstitial() {
        // Starts loading an interstitial with the unit id from Splash.fullscreen_previewset, using
        // the request built by ConsentSDK.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_previewset);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    public void setTheme() {
        // "boolTheme" true means bgThemePath is loaded as a storage path; false means it is
        // relative to the assets folder. Nothing is loaded when no path is stored.
        boolean isSdcard = sharedPreferences.getBoolean("boolTheme", false);
        String bgThemePath = sharedPreferences.getString("bgThemePath", null);
        if (bgThemePath != null) {
            if (isSdcard) {
                Log.e("path", bgThemePath);
                Glide.with(this).load(bgThemePath).into(themeBG);
            } else {
                Log.e("patha", bgThemePath);
                Glide.with(this).load(Uri.parse("file:///android_asset/" + bgThemePath)).into(themeBG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes need RESULT_OK and read the "data" extra. The value becomes a
        // preference key that maps to the current uri.
        if (resultCode == RESULT_OK) {
            String phNo;
            if (requestCode == REQUEST_CONTACT) {
                String number = data.getStringExtra("data");
                // Spaces are removed so the same number gives one key. For example, "98 765 43210"
                // becomes "9876543210".
                phNo = number.replace(" ", "");
                editor.putString(phNo, uri);
                editor.commit();

                Toast.makeText(DEV_ST_PreviewSet.this, "Video is set Sucessfully", Toast.LENGTH_SHORT).show();
                gotoMain();
            }
            if (requestCode == REQUEST_GROUP) {
                String groupName = data.getStringExtra("data");
                // The group name is used as the key unchanged.
                editor.putString(groupName, uri);
                editor.commit();

                Toast.makeText(DEV_ST_PreviewSet.this, "Video is set Sucessfully", Toast.LENGTH_SHORT).show();
                gotoMain();
            }
        }

    }

    /**
     * The target name matches the one init checks, so a file downloaded earlier is reused. When
     * the file already exists, only uri changes here.
     */
    private void startDownload() {
        pbar.setVisibility(View.VISIBLE);
        String fullPath = Helper.getDownPath(context) + File.separator + title + ".mp4";
        final File f = new File(fullPath);
        if (!f.exists()) {
            if (isNetworkAvailable()) {
                // path becomes strings[0], the URL, and fullPath becomes strings[1], the
                // destination file.
                new VideoDownloader().execute(path, fullPath);
            } else {
                // With no connection, an indefinite snackbar offers Retry, which runs the whole
                // check again.
                snack = Snackbar.make(videoLay, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload();
                        snack.dismiss();
                    }
                });
                snack.setActionTextColor(Color.RED);
                snack.show();
            }
        } else {
            uri = f.getAbsolutePath();
        }
    }

    /**
     * Fetches strings[0] into the file strings[1] on a background thread and shows progress in a
     * full-screen dialog. The dialog's dismiss listener either saves the theme or cleans up.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {

        Dialog dialog;
        /**
         * Set only in onPostExecute. Any other dismissal, such as pressing back on the dialog,
         * leaves it false, so the listener cancels and cleans up.
         */
        Boolean isdownloaded = false;
        private File mediaFile;
        TextView setprogress;
        LinearLayout laymain;

        protected void onPreExecute() {
            super.onPreExecute();
            isdownloaded = false;
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_download);
            laymain = dialog.findViewById(R.id.laymain);
            setprogress = dialog.findViewById(R.id.setprogress);

            RelativeLayout laygif = dialog.findViewById(R.id.laygif);
            MyUtils.setsize(context, laygif, 450, true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pbar.setVisibility(View.GONE);
                    // On success the listener stores the same keys as option's direct path. It
                    // requires the file to still exist.
                    if (isdownloaded) {
                        if (mediaFile != null && mediaFile.exists()) {
                            uri = mediaFile.getAbsolutePath();
                            Preferences.setCallerTheme(DEV_ST_PreviewSet.this,uri);
                            if(isDef) {
                                editor.putString("videouri", uri);
                                Log.e("videouri", uri);
                                editor.putBoolean("alvideo", true);
                                editor.putBoolean("isColor", false);
                                editor.commit();
                            }else {
                                editor.putString("coloruri", uri);
                                Log.e("coloruri", uri);
                                editor.putBoolean("isColor", true);
                                editor.putBoolean("alvideo", false);
                                editor.commit();
                            }
                            setResult(RESULT_OK);
                            Toast.makeText(DEV_ST_PreviewSet.this, "Video is set Sucessfully", Toast.LENGTH_SHORT).show();
                            gotoMain();

                        } else {
                            if (mediaFile != null && mediaFile.exists()) {
                                mediaFile.delete();
                            }
                        }
                    } else {
                        // Not downloaded: the task is cancelled, the partial file is deleted,
                        // preview playback resumes and save is shown again so the user can retry.
                        cancel(true);
                        if (mediaFile != null && mediaFile.exists()) {
                            mediaFile.delete();
                        }
                        try {
                            if (videoView != null && !videoView.isPlaying()) {
                                videoView.start();
                            }
                        } catch (Exception e) {
                        }
                        save.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            Boolean status = false;
            String url = strings[0];
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);
            try (Response response = call.execute()) {
                // Only status 200 or 201 leads to a file; any other status returns false without
                // writing.
                if (response.code() == 200 || response.code() == 201) {
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    }
                    InputStream is = null;
                    OutputStream output = null;
                    try {
                        is = response.body().byteStream();
                        byte[] buff = new byte[4096];
                        long downloaded = 0;
                        // contentLength is -1 when the server sends no length.
                        long target = response.body().contentLength();
                        mediaFile = new File(strings[1]);
                        output = new FileOutputStream(mediaFile);
                        // Reports 0% before the first chunk arrives, so the dialog starts with a
                        // value.
                        publishProgress(0L, target);

                        while (true) {
                            int read = is.read(buff);
                            if (read == -1) {
                                break;
                            }
                            output.write(buff, 0, read);
                            downloaded += read;
                            publishProgress(downloaded, target);
                            // Checked after every 4096-byte chunk. A cancelled task never
                            // reaches onPostExecute, and its partial file is deleted in finally.
                            if (isCancelled()) {
                                break;
                            }
                        }
                        output.flush();
                        output.close();
                        // Success needs the byte count to equal the Content-Length; with an
                        // unknown length (-1) the stream's end is the end of the file.
                        status = downloaded == target || target == -1;
                    } catch (IOException e) {
                        // A read or write error leaves status false. An IOException thrown by
                        // close in the finally block reaches the outer catch, which also returns
                        // false.
                        status = false;
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                        if (isCancelled() && mediaFile != null) {
                            mediaFile.delete();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return status;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);

            long total = values[1];
            // Whole percent. For example, 2,048,000 of 4,096,000 bytes gives 50; an unknown
            // total shows 0.
            int progress = total > 0 ? (int) ((values[0] * 100) / total) : 0;
            setprogress.setText(progress + "" + "%");

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            this.isdownloaded = aBoolean;
            pbar.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    /**
     * Request codes matched in onActivityResult to tell a contact choice from a group choice.
     */
    int REQUEST_CONTACT = 101;
    int REQUEST_GROUP = 102;

    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onPause() {
        try {
            if(videoView!=null && videoView.isPlaying())
                videoView.pause();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Same pause as onPause, with player errors ignored.
        try {
            if(videoView!=null && videoView.isPlaying())
                videoView.pause();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Does nothing; its signature takes a View, the form used by click handlers.
     */
    public void onNothing(View view) {
    }
}
