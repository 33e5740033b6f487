/*
 * A splash screen gathers launch data while an animated GIF plays, then hands off to
 * PermissionPage. Ad-unit ids are restored from the "bdcPref" preferences, refreshed from a remote
 * "key$value#…" text file and saved back. At the same time a Firebase instance-id token is posted
 * to a video API, and the returned posts fill the static videos list, with the outcome reported
 * through Constant.load. A consent dialog for users in the EEA is shown once, either at start in
 * onCreate or after the id fetch in next(), and either path ends in goToMain. goToMain starts
 * loading an app-open ad and a 9-second timer, which leaves for PermissionPage once the ad is
 * shown or fails, the network drops, or time runs out.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.Videos;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    public static boolean isfromplay;
    /**
     * Static, so it outlives this activity; OkHttpAsync clears and refills it only once a response
     * has parsed into a "data" object, so a failed request leaves the previous list in place.
     */
    public static ArrayList<Videos> videos = new ArrayList<>();
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    /**
     * Whole seconds left on the splash timer, computed in onTick and reset to 0 in goToMain and
     * onFinish.
     */
    private long secondsRemaining;

    public static boolean isLoaded = false;

    /**
     * Ad ids shared as statics; getOnlineIds first restores them from "bdcPref" (default "11" when
     * nothing was saved), then overwrites any key the remote file supplies.
     */
    public static String banner_colorTheme="11", banner_main="11",banner_Dev_st_theme="11", banner_Diytheme="11", banner_selectbutton="11", banner_imagecrop="11";
    public static String fullscreen_splash="11", fullscreen_main="11", fullscreen_exit="11", fullscreen_previewset="11", fullscreen_theme="11", fullscreen_select_button="11", fullscreen_setting="11", fullscreen_diytheme="11", fullscreen_st_preview="11", fullscreen_imagecrop="11";
    public static String nativeid_setting="11", native_exit="11", native_main="11", appopen="11", pubid="11";
    private ConsentSDK consentSDK;
    /**
     * Set only when onCreate shows the consent dialog itself; next() checks it so goToMain, and
     * with it the timer, is not started a second time.
     */
    private boolean consentAsked;
    
    ArrayList<Integer> alraw=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs before the consent check below. When online, its next() is posted to the UI thread
        // from an OkHttp callback, so it runs after onCreate has finished and consentAsked already
        // holds its final value.
        getOnlineIds();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = Splash.this;
        // This build uses the pubid restored from preferences; next() rebuilds the SDK after the
        // remote file may have changed it.
        initConsentSDK(this);
        // The dialog appears only when no earlier answer is stored, the device is online and the
        // user is located in the EEA; otherwise the start waits for next().
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(Splash.this)) {
            consentAsked = true;
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    setPref();
                    // The builder's dialog is closed before goToMain starts the ad timer.
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }

        // The video-list request runs in parallel with the ad-id fetch, and neither waits for the
        // other.
        init();
    }

    private void init() {
        // Constant.load is 0 while the list is pending, 1 once OkHttpAsync parses it, and 2 after
        // any failure along the way.
        Constant.load = 0;

        ImageView gifImageView = findViewById(R.id.ivGIF);
        Glide.with(this).asGif().load(R.drawable.z_animation).into(gifImageView);

        // Offline, no token is requested and the list is marked failed at once.
        if (isNetworkAvailable()) {
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The token becomes objects[0] in OkHttpAsync and is sent as the "token" form
                    // field.
                    new OkHttpAsync().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Constant.load = 2;
                    Helper.showLog("TTT", "Problem in FirebaseInstanceID : OnFailure");
                }
            });
        } else {
            Constant.load = 2;
            Helper.showLog("TTT", "Problem in FirebaseInstanceID : Internet");
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    boolean paused = false;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onBackPressed() {
        paused = true;
        // System.exit ends the whole process, not just this activity, so the running timer,
        // downloads and pending callbacks stop with it.
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * Copies a raw resource to the given file path in 1 KB chunks; an IOException from opening or
     * copying reaches the caller.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, so the loop stops on the first read that returns
            // no bytes.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            in.close();
            out.close();
        }
    }

    // create an array of Strings, that will be store all the permissions
    String[] permissionsRequired = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };

    int REQUEST_CODE = 101;

    /**
     * Fetches the post list off the main thread and turns every post from index 2 onward into a
     * Videos entry.
     */
    private class OkHttpAsync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // Appending "" turns the token into a String; a null token would be sent as "null".
            return getVideoList(objects[0] + "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // getJSONObject throws JSONException when "data" is missing, which lands in
                    // the catch below and sets load to 2.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    if (jsonObject != null) {
                        videos.clear();
                        JSONArray posts = jsonObject.getJSONArray("posts");
                        // The first two posts are skipped here; OkHttpAsyncDown handles indices 0
                        // and 1 as downloaded files.
                        for (int i = 2; i < posts.length(); i++) {
                            JSONObject jsonObject1 = posts.getJSONObject(i);
                            String mediaUrl = jsonObject1.getString("file_name");
                            String fileSize = jsonObject1.getString("filesize");
                            // The name is the text between the last '/' and the last '.', so
                            // ".../videos/clip01.mp4" gives "clip01".
                            String videoName = mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.lastIndexOf("."));
                            videos.add(new Videos(videoName, mediaUrl, fileSize));
                        }
                        // The value 1 is set even if posts has two or fewer entries, in which case
                        // videos stays empty.
                        Constant.load = 1;
                        Helper.showLog("TTT", "All done in OkHttpAsync");
                    } else {
                        Constant.load = 2;
                        Helper.showLog("TTT", "Problem in OkHttpAsync : 1");
                    }
                } catch (JSONException e) {
                    Constant.load = 2;
                    Helper.showLog("TTT", "Problem in OkHttpAsync : 2");
                }
            } else {
                Constant.load = 2;
                Helper.showLog("TTT", "Problem in OkHttpAsync : 3");
            }
        }
    }

    /**
     * Blocking POST of the package id, token and password from DEV_ST_MainActivity; it returns the
     * raw body, or null on any I/O error or non-2xx status, so it must run off the main thread, as
     * both callers do from doInBackground.
     */
    String getVideoList(String token) {
        Helper.showLog("AAA", "Requesting video list");

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("package", DEV_ST_MainActivity.id)
                .add("token", token)
                .add("password", DEV_ST_MainActivity.pass)
                .build();

        Request request = new Request.Builder()
                .url("https://videostatus-api.example/getvideostatus.php")
                .post(formBody)
                .build();

        // try-with-resources closes the response, and body().string() reads the whole body before
        // the close.
        try (Response response = client.newCall(request).execute()) {
            // A non-success status is turned into an IOException so it takes the same null return
            // as a network error.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams one URL (strings[0]) into a file (strings[1]) and returns true only when the bytes
     * written match the declared length.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        private File mediaFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            String url = strings[0];
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);

            try {
                Response response = call.execute();
                Boolean result = false;
                // Only 200 and 201 write a file; any other status returns false without creating
                // one.
                switch (response.code()) {
                    case 200:
                    case 201:
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        }
                        InputStream is = null;
                        try {
                            byte[] buffer = new byte[4096];
                            is = response.body().byteStream();
                            // OkHttp reports -1 when the server sends no length, and then the
                            // comparison at end of stream can never be true.
                            long contentLength = response.body().contentLength();

                            long total = 0;
                            long count;
                            mediaFile = new File(strings[1]);
                            OutputStream output = new FileOutputStream(mediaFile);
                            // The first update reports 0 bytes out of the declared total before
                            // any data arrives.
                            publishProgress((long) 0, contentLength);
                            // a cancelled download leaves result false
                            do {
                                count = is.read(buffer);
                                if (count == -1) {
                                    output.flush();
                                    output.close();
                                    // For example, 5,000,000 bytes read against a Content-Length
                                    // of 5,000,000 gives true, while a stream that ends at
                                    // 4,800,000 gives false.
                                    result = (total == contentLength);
                                    break;
                                }
                                output.write(buffer, 0, (int) count);
                                total += count;
                                publishProgress(total, contentLength);
                            } while (!isCancelled());
                        } catch (IOException ex) {
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }

                        break;
                }
                // An IOException thrown while copying is caught above, so the result stays false
                // and the method still returns normally.
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            long max = values[1];
            long progress = values[0];
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mediaFile != null && mediaFile.exists()) {
                Helper.showLog("TTT", "Download Done : " + mediaFile.getName());
            }
        }
    }

    /**
     * Requests the same list as OkHttpAsync but only for the first two posts, saving each as
     * "<name>.mp4" in Helper's raw download directory; it does not touch videos or Constant.load.
     */
    private class OkHttpAsyncDown extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            return getVideoList(objects[0] + "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray posts=jsonObject.getJSONArray("posts");
                        // If posts holds fewer than two entries, getJSONObject throws, the catch
                        // logs ": 2", and any download already started for index 0 keeps running.
                        for (int i = 0; i < 2; i++) {
                            JSONObject jsonObject1 = posts.getJSONObject(i);
                            String mediaUrl = jsonObject1.getString("file_name");
                            String fileSize = jsonObject1.getString("filesize");
                            String videoName = mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1, mediaUrl.lastIndexOf("."));
                            // The file name uses the same last-'/' to last-'.' name as
                            // OkHttpAsync, with ".mp4" appended whatever the remote extension is.
                            String path = Helper.getRawDPath(context) + File.separator + videoName + ".mp4";

                            File file = new File(path);

                            // A file already at that path is never downloaded again.
                            if (!file.exists()) {
                                if (isNetworkAvailable()) {
                                    // Each missing file gets its own VideoDownloader task.
                                    new VideoDownloader().execute(mediaUrl, path);
                                }else {
                                    Helper.showLog("TTT", "No Internet : Online Download");
                                }
                            }else {
                                Helper.showLog("TTT", videoName+".mp4 : exists");
                            }

                        }
                        Helper.showLog("TTT", "All done in OkHttpAsyncDown");
                    } else {
                        Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 1");
                    }
                } catch (JSONException e) {
                    Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 2");
                }
            } else {
                Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 3");
            }
        }
    }


    /**
     * Restores the saved ad ids, then replaces them with the remote file's values when online.
     * Every path ends in exactly one call to next(): directly when offline or when the request
     * cannot be started, or from the callback after success or failure.
     */
    private void getOnlineIds() {

        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        // Restoring first means the statics hold the last saved ids even when the remote fetch
        // fails.
        banner_colorTheme = sharedPreferences.getString("banner_colorTheme", "11");
        banner_main = sharedPreferences.getString("banner_main", "11");
        banner_Dev_st_theme = sharedPreferences.getString("banner_Dev_st_theme", "11");
        banner_Diytheme = sharedPreferences.getString("banner_Diytheme", "11");
        banner_selectbutton = sharedPreferences.getString("banner_selectbutton", "11");
        banner_imagecrop = sharedPreferences.getString("banner_imagecrop", "11");

        fullscreen_splash = sharedPreferences.getString("fullscreen_splash", "11");
        fullscreen_main = sharedPreferences.getString("fullscreen_main", "11");
        fullscreen_exit = sharedPreferences.getString("fullscreen_exit", "11");
        fullscreen_previewset = sharedPreferences.getString("fullscreen_previewset", "11");
        fullscreen_theme = sharedPreferences.getString("fullscreen_theme", "11");
        fullscreen_select_button = sharedPreferences.getString("fullscreen_select_button", "11");
        fullscreen_setting = sharedPreferences.getString("fullscreen_setting", "11");
        fullscreen_diytheme = sharedPreferences.getString("fullscreen_diytheme", "11");
        fullscreen_st_preview = sharedPreferences.getString("fullscreen_st_preview", "11");
        fullscreen_imagecrop = sharedPreferences.getString("fullscreen_imagecrop", "11");

        nativeid_setting = sharedPreferences.getString("nativeid_setting", "11");

        native_exit = sharedPreferences.getString("native_exit", "11");
        native_main = sharedPreferences.getString("native_main", "11");
        appopen = sharedPreferences.getString("appopen", "11");

        pubid = sharedPreferences.getString("pubid", "11");

        // Offline, next() runs synchronously, still inside onCreate.
        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                String url = "http://ad-config.example/" + getPackageName() + ".txt";

                Request request = new Request.Builder().url(url).build();
                // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the
                // UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // next() shows dialogs and creates a CountDownTimer, so it is posted back
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // handled like a network failure: the saved ids stay and the start goes on
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            // Each header is written to standard output only; the values are not
                            // used.
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        // string() reads the whole body and closes it.
                        String res = response.body().string().trim();
                        res = res.trim();
                        // entries are "key$value" separated by '#'
                        String[] resPair = res.split("#");

                        for (int i = 0; i < resPair.length; i++) {
                            if (resPair[i].split("\\$").length < 2) continue;   // a key without a value keeps its id
                            // Only the text before the first '$' is the key; for
                            // "banner_main$ab12#pubid$xy9", the entries give banner_main = "ab12"
                            // and pubid = "xy9".
                            String key = resPair[i].split("\\$")[0].trim();
                            // Keys not listed below are ignored, and a key that appears twice ends
                            // with its last value.
                            switch (key) {
                                case "banner_colorTheme":
                                    // Only the part between the first and second '$' is used, so
                                    // "banner_colorTheme$a$b" stores "a".
                                    banner_colorTheme = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "banner_main":
                                    banner_main = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "banner_Dev_st_theme":
                                    banner_Dev_st_theme = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "banner_Diytheme":
                                    banner_Diytheme = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "banner_selectbutton":
                                    banner_selectbutton = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "banner_imagecrop":
                                    banner_imagecrop = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_splash":
                                    fullscreen_splash = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_main":
                                    fullscreen_main = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_exit":
                                    fullscreen_exit = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_previewset":
                                    fullscreen_previewset = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_theme":
                                    fullscreen_theme = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_select_button":
                                    fullscreen_select_button = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_setting":
                                    fullscreen_setting = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_diytheme":
                                    fullscreen_diytheme = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_st_preview":
                                    fullscreen_st_preview = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_imagecrop":
                                    fullscreen_imagecrop = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "native_exit":
                                    native_exit = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "native_main":
                                    native_main = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_setting":
                                    nativeid_setting = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = resPair[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = resPair[i].split("\\$")[1].trim();
                                    break;
                            }
                        }

                        // All 21 ids are written back, including those the file did not mention,
                        // so the saved set always matches the statics.
                        myEdit.putString("banner_colorTheme", banner_colorTheme);
                        myEdit.putString("banner_main", banner_main);
                        myEdit.putString("banner_Dev_st_theme", banner_Dev_st_theme);
                        myEdit.putString("banner_Diytheme", banner_Diytheme);
                        myEdit.putString("banner_selectbutton", banner_selectbutton);
                        myEdit.putString("banner_imagecrop", banner_imagecrop);

                        myEdit.putString("fullscreen_splash", fullscreen_splash);
                        myEdit.putString("fullscreen_main", fullscreen_main);
                        myEdit.putString("fullscreen_exit", fullscreen_exit);
                        myEdit.putString("fullscreen_previewset", fullscreen_previewset);
                        myEdit.putString("fullscreen_theme", fullscreen_theme);
                        myEdit.putString("fullscreen_select_button", fullscreen_select_button);
                        myEdit.putString("fullscreen_setting", fullscreen_setting);
                        myEdit.putString("fullscreen_diytheme", fullscreen_diytheme);
                        myEdit.putString("fullscreen_st_preview", fullscreen_st_preview);
                        myEdit.putString("fullscreen_imagecrop", fullscreen_imagecrop);

                        myEdit.putString("native_exit", native_exit);
                        myEdit.putString("native_main", native_main);
                        myEdit.putString("nativeid_setting", nativeid_setting);

                        myEdit.putString("appopen", appopen);
                        myEdit.putString("pubid", pubid);

                        // commit writes synchronously, which is acceptable here because this code
                        // runs on OkHttp's worker thread.
                        myEdit.commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                next();
            }
        } else {
            next();
        }
    }

    /**
     * Continues the start after the ad-id fetch. It returns early when onCreate already showed the
     * consent dialog, since that dialog's callback calls goToMain itself.
     */
    void next() {
        if (consentAsked) return;   // the consent asked at the start goes on to goToMain when answered
        // The SDK is rebuilt here so it uses the pubid that getOnlineIds may just have replaced.
        initConsentSDK(getApplicationContext());
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }
    }

    /**
     * Starts the app-open ad load if needed and the timer that leaves the splash; it is reached
     * once per launch, either from a consent callback or from next().
     */
    public void goToMain() {
        secondsRemaining = 0;
        // A load starts only when no ad is cached, so a ready ad is not replaced.
        if (!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()){
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(Splash.this);
        }
        // The timer gives the ad up to 9 seconds to become available before onFinish moves on.
        createTimer(9);
    }

    /**
     * True only when an active network exists and reports itself connected; a missing active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a fresh consent SDK on this activity with the privacy link and the current pubid; the
     * Context argument is not used by the builder.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this).addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)).addPublisherId(pubid).build();
    }

    /**
     * Records that consent was answered, so isConsentDone makes both consent checks skip the
     * dialog on later launches.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Reads the flag written by setPref; it is false until the dialog has been answered once.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * Runs a 1-second tick for the given number of seconds. Each branch that leaves calls
     * cancel(), so at most one exit happens from the ticks, and onFinish covers the case where no
     * tick branch fired.
     */
    private void createTimer(long seconds) {
        CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds are rounded up: with 5,990 ms left this gives 5 + 1 = 6,
                        // so the checks below first apply about three seconds after the timer
                        // starts.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        // Once the network is gone, the app moves on without waiting for an ad.
                        if (secondsRemaining < 7 && !isNetworkAvailable()){
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(context, PermissionPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            cancel();
                        }else if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()){
                            MyApplication.needToShow = false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                            Intent intent = new Intent(context, PermissionPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            cancel();

                        }else if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                            Application application = getApplication();
                            // The cast above already assumes a MyApplication, so this fallback
                            // only repeats the direct exit.
                            if (!(application instanceof MyApplication)) {
                                MyApplication.needToShow = false;
                                Intent intent = new Intent(context, PermissionPage.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                cancel();
                            }else{
                                ((MyApplication) application)
                                        .showAdIfAvailable(
                                                Splash.this,
                                                new MyApplication.OnShowAdCompleteListener() {
                                                    @Override
                                                    public void onShowAdComplete() {
                                                        MyApplication.needToShow = false;
                                                        Intent intent = new Intent(context, PermissionPage.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                // The timer stops as soon as the ad is requested, so later ticks
                                // and onFinish cannot open a second PermissionPage.
                                cancel();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        Application application = getApplication();
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(context, PermissionPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        Splash.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                MyApplication.needToShow = false;
                                                Intent intent = new Intent(context, PermissionPage.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                    }
                };
        countDownTimer.start();
    }

}
