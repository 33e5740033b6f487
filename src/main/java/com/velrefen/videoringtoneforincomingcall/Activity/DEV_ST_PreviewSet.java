/*
 * Shows a full-screen preview of a call screen and applies it as the caller theme when save is
 * tapped. The preview is either a muted, looping video or a still image, with accept and decline
 * buttons loaded from saved preferences and animated. init picks the source from intent extras and
 * the static from and isDef fields: a "diy" path, ColorThemeActivity.videoUri, or a remote path
 * whose local copy is reused if it already exists. On save, option either writes the uri into
 * "MyPrefs" and moves on through gotoMain, or first runs VideoDownloader. After a download, the
 * dialog's dismiss listener does the saving instead.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsLoadUtil;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DEV_ST_PreviewSet extends BaseActivity {

    ImageView img, back, accept, decline, save, ivthumb;
    /**
     * Static, so it outlives this activity. When true, option and the download dialog write the
     * video keys ("videouri", "alvideo"); when false they write the color keys. The diy and from
     * != 0 paths set it to true; the from == 0 path only reads it and keeps whatever value it
     * already had.
     */
    public static boolean isDef = false;
    /**
     * Read in init but never assigned in this class. 0 selects ColorThemeActivity.videoUri; any
     * other value reads the title, path and thumb extras.
     */
    public static int from;
    boolean isVideo;
    VideoView videoView;
    Context context;
    String path, title, thumb;
    RelativeLayout pbar;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * anim is the stored index passed to setAnimation. download == 1 means uri can be saved as is;
     * the default 0 makes option call startDownload first.
     */
    int anim, download;
    Snackbar snack;
    RelativeLayout videoLay;
    String greenDefault, redDefault;
    /**
     * The source being previewed and later saved. It is replaced by a local absolute path when the
     * file already exists or after a download finishes.
     */
    String uri;
    ImageView themeBG;
    AppPreferences preferences;


    /**
     * Static counter read by gotoMain, so the ad alternation carries over between openings of this
     * screen.
     */
    public static int selectVideoPreviewFlag = 0;
    AdsLoadUtil adsLoadUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_set_2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        videoView = findViewById(R.id.video);
        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);
        ivthumb = findViewById(R.id.ivthumb);
        pbar = findViewById(R.id.layprogress);
        videoLay = findViewById(R.id.videoLay);
        img = findViewById(R.id.img);
        preferences = new AppPreferences(context);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adsLoadUtil = new AdsLoadUtil(this);

        // init must run after every findViewById above, because it wires listeners and loads
        // images into those views.
        init();
    }

    public void init() {
        try {
            // The same "MyPrefs" file supplies the animation index and button images, and option
            // writes the chosen theme to it.
            sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            anim = sharedPreferences.getInt("anim", 0);
            // Cleared so that any branch that assigns nothing leaves null rather than an earlier
            // value.
            uri = null;
            boolean diy = getIntent().getBooleanExtra("diy", false);
            // An absent extra counts as video; only an explicit false switches to the image view.
            isVideo = getIntent().getBooleanExtra("isVideo", true);
            if (diy) {
                download = 1;
                isDef = true;
                uri = getIntent().getStringExtra("path");
            } else {
                if (from == 0) {
                    if (isDef) {
                        // Both branches take the same string. When isDef is false, uri keeps the
                        // null set above.
                        if (ColorThemeActivity.videoUri.toString().contains("RawD")) {
                            uri = ColorThemeActivity.videoUri.toString();
                        } else {
                            uri = ColorThemeActivity.videoUri.toString();
                        }
                    }
                    // Marks the source as ready, so save writes it directly with no download.
                    download = 1;
                } else {
                    title = getIntent().getStringExtra("title");
                    path = getIntent().getStringExtra("path");
                    thumb = getIntent().getStringExtra("thumb");
                    isDef = true;
                    // The thumbnail stays on screen until onPrepared hides it once the video can
                    // play.
                    ivthumb.setVisibility(View.VISIBLE);
                    Glide.with(context).load(thumb).into(ivthumb);
                    uri = path;
                    // The local name is title + ".mp4" inside Helper.getDownPath. startDownload
                    // builds the same path, so both agree on where the file lives; for example,
                    // title "Rain" gives <downPath>/Rain.mp4.
                    String name = title + ".mp4";
                    String file = Helper.getDownPath(context) + File.separator + name;
                    File fileMain = new File(file);

                    // If the file is missing, download stays 0 and uri stays the remote path, so
                    // the preview streams and save triggers a download.
                    if (fileMain.exists()) {
                        download = 1;
                        uri = fileMain.getAbsolutePath();
                    }
                }
            }
            Log.e("uriii", "" + uri);
            if (isVideo) {
                videoView.setVideoPath(uri);
                // For uris containing "RawD" the error is passed on untouched. Otherwise any file
                // at uri is deleted, so the next attempt fetches it again, and the screen closes
                // with a toast.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (uri.contains("RawD")) return false;
                        File file = new File(uri);
                        if (file.exists())
                            file.delete();
                        MyUtils.Toast(context, "Try Again");
                        finish();
                        return false;
                    }
                });
                // The preview starts as soon as it is ready and plays with volume 0,0, so it stays
                // silent; the volume call is guarded so a failure there does not stop playback.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        ivthumb.setVisibility(View.GONE);
                        videoView.start();

                        try {
                            mediaPlayer.setVolume(0, 0);
                        } catch (Exception e) {
                        }
                    }
                });

                // Restarting on completion makes the video loop for as long as the screen is open.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoView.start();
                    }
                });

            } else {
                // In image mode the VideoView is never given a path, and Glide shows uri in img.
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(uri).into(img);
            }

            // Fallback button images from the assets folder "c0" (0.png for accept, 1.png for
            // decline), used when no choice is stored under Constant.cgreen or Constant.cred.
            greenDefault = "file:///android_asset" + "/" + Constant.callFolder + "/" + "c0" + "/" + 0 + ".png";
            redDefault = "file:///android_asset" + "/" + Constant.callFolder + "/" + "c0" + "/" + 1 + ".png";

            String accepturi = sharedPreferences.getString(Constant.cgreen, greenDefault);
            String declineuri = sharedPreferences.getString(Constant.cred, redDefault);
            Glide.with(context).load(Uri.parse(accepturi)).into(accept);
            Glide.with(context).load(Uri.parse(declineuri)).into(decline);

            // The preview buttons only close the screen, through the same path as back.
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

            // The isVideo flag is stored before option runs, and option may already navigate away
            // through gotoMain before "madar" is reset to 0.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.isFromScreen = 0;
                    if (videoView != null)
                        videoView.pause();
                    preferences.setisVideo(isVideo);
                    option();
                    Helper.save_INT(DEV_ST_PreviewSet.this, "madar", 0);
                }
            });

            // Any exception in the steps above jumps to the empty catch, so the animation is
            // skipped and the screen is left partly set up without a message.
            setAnimation(anim);

        } catch (Exception e) {
        }
    }

    //Video Anim
    public void setAnimation(int anim) {
        // Maps the stored index to an accept/decline pair. For example, anim 2 gives rotate_right
        // and rotate_left, anim 3 gives bounce_top and bounce, and unknown values fall back to
        // bounce for both, the same as 0.
        Animation acceptAnimation, declineAnimation;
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
                break;
        }

        // The animations start 500 ms after this call rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accept.startAnimation(acceptAnimation);
                decline.startAnimation(declineAnimation);
            }
        }, 500);
    }

    //Save
    public void option() {
        // Hides save so it can't be tapped twice. Only the download dialog's failure path makes it
        // visible again.
        save.setVisibility(View.INVISIBLE);
        try {
            if (videoView != null) {
                if (videoView.isPlaying())
                    videoView.pause();
            }
        } catch (Exception e) {
        }

        // In the download case nothing is saved here; the dismiss listener in VideoDownloader
        // saves once the file is on disk.
        if (download == 0) {
            startDownload();
        } else {
            Preferences.setCallerTheme(DEV_ST_PreviewSet.this, uri);

            Log.e("Kestrel dft", uri);
            // The existing JSON list is read (it starts empty when the key is missing), uri is
            // appended and the list is written back. No check for duplicates is made, so ["a"]
            // plus "a" becomes ["a","a"].
            if (isDef) {
                ArrayList<String> paths = new ArrayList<>();
                Gson gson = new Gson();
                String json = sharedPreferences.getString("videoPath", null);

                if (json != null)
                    paths.addAll((ArrayList<String>) gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType()));


                editor.putString("videouri", uri);
                Log.e("videouri", uri);
                editor.putBoolean("alvideo", true);
                editor.putBoolean("isColor", false);
                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                paths.add(uri);
                json = gson.toJson(paths);
                editor.putString("videoPath", json);
            } else {
                // Same list handling as above, but under "colorPath" with the color keys.
                ArrayList<String> paths = new ArrayList<>();
                Gson gson = new Gson();
                String json = sharedPreferences.getString("colorPath", null);
                if (json != null)
                    paths.addAll((ArrayList<String>) gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType()));


                editor.putString("coloruri", uri);
                Log.e("coloruri", uri);
                editor.putBoolean("isColor", true);
                editor.putBoolean("alvideo", false);
                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                paths.add(uri);

                json = gson.toJson(paths);
                editor.putString("colorPath", json);
            }

            // commit writes synchronously, so the new theme is on disk before gotoMain opens the
            // main screen.
            editor.commit();
            setResult(RESULT_OK);

            gotoMain();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only if stopPlayback throws; finish is called in every case.
        try {
            if (videoView != null)
                videoView.stopPlayback();
        } catch (Exception e) {
            super.onBackPressed();
            finish();
        }
        finish();
    }


    //Go to main screen
    public void gotoMain() {

        // A remote value of "0" resets the counter on every call, so every call then takes the ad
        // branch.
        if(AdsVariable.selectVideoPreviewFlagOnline.equalsIgnoreCase("0")){
            selectVideoPreviewFlag = 0;
        }

        // Even counts show a full-screen ad first, and both ad callbacks open the main screen; odd
        // counts open it directly. Starting at 0, the calls go ad, direct, ad, and so on.
        if (selectVideoPreviewFlag % 2 == 0) {

            adsLoadUtil.callAdMobAds(AdsVariable.full_SelectVideoPreview, DEV_ST_PreviewSet.this, new AdsLoadUtil.FullscreenAds() {
                @Override
                public void nextActivity() {
                    Intent intent = new Intent(getApplicationContext(), DEV_ST_MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing main screen in the task,
                    // this one included, instead of stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void loadToFail() {
                    Intent intent = new Intent(getApplicationContext(), DEV_ST_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } else {

            Intent intent = new Intent(getApplicationContext(), DEV_ST_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Incremented after the choice, so the first call in a process (count 0) uses the ad
        // branch.
        selectVideoPreviewFlag++;
    }

    //Start Download
    private void startDownload() {
        // The spinner stays visible until VideoDownloader finishes or its dialog is dismissed.
        pbar.setVisibility(View.VISIBLE);
        String name = title + ".mp4";
        String file = Helper.getDownPath(context) + File.separator + name;
        File fileMain = new File(file);

        if (!fileMain.exists()) {
            // The remote path and the local target are passed as urls[0] and urls[1] of
            // doInBackground.
            if (isNetworkAvailable())
                new VideoDownloader().execute(path, file);
            else {
                // Without a network, an indefinite snackbar offers Retry, which reruns this whole
                // check.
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
            // If the file already exists, only uri is updated; no download starts and nothing is
            // saved here.
            uri = fileMain.getAbsolutePath();
        }
    }

    /**
     * Request codes compared in onActivityResult.
     */
    int REQUEST_CONTACT = 101, REQUEST_GROUP = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Stores uri under the phone number with spaces removed, so "98 765 43210" becomes the
            // key "9876543210". A group result is stored under its name unchanged.
            if (requestCode == REQUEST_CONTACT) {
                String phone = data.getStringExtra("data");
                String phNo = phone.replace(" ", "");
                Log.d("TAG", "onActivityResult: sr" + phNo);
                editor.putString(phNo, uri);
                editor.commit();
                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                gotoMain();
            }

            if (requestCode == REQUEST_GROUP) {
                String group = data.getStringExtra("data");
                Log.d("TAG", "onActivityResult: " + group);
                editor.putString(group, uri);
                editor.commit();
                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                gotoMain();
            }
        }
    }

    //Background Downloader
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {

        /**
         * mediaFile is set in doInBackground and read by the dismiss listener. isdownloaded is set
         * in onPostExecute before dismiss, so the listener sees the result.
         */
        private File mediaFile;
        Dialog dialog;
        TextView setprogress;
        LinearLayout laymain;
        Boolean isdownloaded = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isdownloaded = false;
            // A full-screen, transparent dialog that shows the percentage in setprogress while the
            // file downloads.
            dialog = new Dialog(DEV_ST_PreviewSet.this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_download);
            laymain = dialog.findViewById(R.id.laymain);
            setprogress = dialog.findViewById(R.id.setprogress);
            RelativeLayout laygif = dialog.findViewById(R.id.laygif);
            MyUtils.setsize(context, laygif, 450, true);

            // Every dismissal ends here. On success with the file on disk, uri becomes the local
            // path, the theme keys are written (without updating the path lists, unlike option)
            // and gotoMain runs. Dismissing before the download ends, for example with the back
            // key, takes the failure path: the task is cancelled, the partial file deleted, the
            // preview resumed and save shown again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pbar.setVisibility(View.GONE);
                    if (isdownloaded) {
                        if (mediaFile != null && mediaFile.exists()) {
                            uri = mediaFile.getAbsolutePath();
                            Preferences.setCallerTheme(DEV_ST_PreviewSet.this, uri);

                            Log.e("Kestrel", uri);
                            if (isDef) {
                                editor.putString("videouri", uri);
                                Log.e("videouri", uri);
                                editor.putBoolean("alvideo", true);
                                editor.putBoolean("isColor", false);
                                editor.commit();

                                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                            } else {
                                editor.putString("coloruri", uri);
                                Log.e("coloruri", uri);
                                editor.putBoolean("isColor", true);
                                editor.putBoolean("alvideo", false);
                                editor.commit();
                                Toast.makeText(DEV_ST_PreviewSet.this, getResources().getString(R.string.vrfic56), Toast.LENGTH_SHORT).show();
                            }
                            setResult(RESULT_OK);
                            gotoMain();
                        } else {
                            if (mediaFile.exists())
                                mediaFile.delete();
                        }
                    } else {
                        cancel(true);
                        if (mediaFile != null) {
                            if (mediaFile.exists())
                                mediaFile.delete();
                        }
                        try {
                            if (videoView != null) {
                                if (!videoView.isPlaying())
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
        protected Boolean doInBackground(String... urls) {
            // Runs off the main thread; the request is a single GET built from the remote url.
            OkHttpClient client = new OkHttpClient();

            String url = urls[0];
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);
            // try-with-resources closes the response on every return path, and only 200 or 201 is
            // treated as a body to save.
            try (Response response = call.execute()) {
                if (response.code() == 200 || response.code() == 201) {
                    Headers responseHeaders = response.headers();
                    for (int i = 0; i < responseHeaders.size(); i++) {
                    }

                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        inputStream = response.body().byteStream();

                        // The body is copied in 4 KB chunks, with progress published after each
                        // chunk.
                        byte[] buff = new byte[1024 * 4];
                        long downloaded = 0;
                        // OkHttp gives -1 for an unknown length, in which case the equality check
                        // below fails and the download counts as failed.
                        long target = response.body().contentLength();

                        this.mediaFile = new File(urls[1]);
                        outputStream = new FileOutputStream(mediaFile);

                        publishProgress(0L, target);
                        while (true) {
                            int readed = inputStream.read(buff);

                            if (readed == -1) {
                                break;
                            }
                            //write buff
                            outputStream.write(buff, 0, readed);
                            downloaded += readed;

                            publishProgress(downloaded, target);
                            // Cancellation is checked after each chunk; stopping early leaves
                            // downloaded below target, so the result is false.
                            if (isCancelled()) {
                                break;
                            }

                        }

                        outputStream.flush();
                        outputStream.close();

                        if (inputStream != null) {
                            inputStream.close();
                        }

                        // Success means the byte count matches the declared length. For example, a
                        // target of 10000 read as 4096, 4096 and 1808 gives 10000 and returns
                        // true.
                        return downloaded == target;

                    } catch (IOException ignore) {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            super.onProgressUpdate(progress);
            long totalBytes = progress[1];
            // Integer percent of bytes received; for example, 4096 * 100 / 10000 gives 40.
            int downloadPercent = (int) ((progress[0] * 100) / totalBytes);
            setprogress.setText(downloadPercent + "%");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Set before dismiss, so the dismiss listener reads the final result.
            isdownloaded = result;
            pbar.setVisibility(View.GONE);
            dialog.dismiss();
        }

    }

    public void onNothing(View v) {
    }

    @Override
    protected void onPause() {
        // Pausing the preview when the screen leaves the foreground stops it playing in the
        // background.
        try {
            if (videoView != null) {
                if (videoView.isPlaying())
                    videoView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The same guarded pause as onPause; the VideoView is paused, not released, here.
        try {
            if (videoView != null) {
                if (videoView.isPlaying())
                    videoView.pause();
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }
}
