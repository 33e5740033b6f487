/*
 * Launch screen that shows an animated GIF, fetches the video list in the background, and hands
 * off to the next screen through AdsSplashUtils. init sets Constant.load to 0 and, when online,
 * gets a Firebase instance ID token that OkHttpAsync posts to the server; the parsed results
 * refill the shared static videos list. Constant.load ends as 1 once parsing succeeds or 2 on any
 * failure, including no network. The ads helper calls nextActivity, which routes first-time users
 * to LanguageActivity and others to PermissionPage, and calls callNativePreload to warm a native
 * ad for the language screen.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsPreloadUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsSplashUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;
import com.velrefen.videoringtoneforincomingcall.util.Videos;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity {
    /**
     * Shared across the app and refilled by OkHttpAsync on each successful load.
     */
    public static ArrayList<Videos> videos;
    Context context;
    /**
     * Tracks whether the activity is in the background: true from onPause until the next onResume.
     */
    boolean paused = false;

    static {
        // Created once when the class loads, so the same list object survives across splash
        // launches and is cleared, not replaced, on each reload.
        videos = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        init();
        new AdsSplashUtils(Splash.this, "https://config.example/ads_V18.txt", new AdsSplashUtils.SplashInterface() {
            @Override
            public void nextActivity() {

                // Online, the hand-off is immediate; offline, the same routing waits 5000 ms in
                // the else branch.
                if (isNetworkAvailable()) {
                    if(SpManager.getIsFirstTime()) {
                        Log.d("TAG", "nextActivity: sunny 1");
                        // startFlag tells the main activity which path started it: 0 for the
                        // first-run language path, 1 for the returning-user path.
                        DEV_ST_MainActivity.startFlag = 0;
                        startActivity(new Intent(context, LanguageActivity.class).putExtra("Type",1));
                        finish();
                    } else {
                        DEV_ST_MainActivity.startFlag = 1;
                        Intent intent= new Intent(context, PermissionPage.class);
                        // PermissionPage is started in a new task, and this splash finishes so it
                        // is not left on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    new Handler().postDelayed(() -> {
                        if(SpManager.getIsFirstTime()) {
                            Log.d("TAG", "nextActivity: sunny 2");
                            DEV_ST_MainActivity.startFlag = 0;
                            startActivity(new Intent(context, LanguageActivity.class).putExtra("Type",1));
                            finish();
                        } else {
                            DEV_ST_MainActivity.startFlag = 1;
                            Intent intent= new Intent(context, PermissionPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 5000);
                }
            }

            @Override
            public void callNativePreload() {
                // The language-screen native ad is only preloaded for first-time users, since only
                // they are routed to LanguageActivity.
                if (SpManager.getIsFirstTime()){
                    AdsVariable.languagePreload = new AdsPreloadUtils(Splash.this);
                    AdsVariable.languagePreload.callPreloadBigNative(AdsVariable.new_native_launguage);
                }

            }
        });

    }

    private void init() {
        // Reset to 0 (loading) on every launch before the async chain sets 1 or 2.
        Constant.load = 0;
        Glide.with(this).asGif().load(R.drawable.z_animation).into((ImageView) findViewById(R.id.ivGIF));
        if (isNetworkAvailable()) {
            // Firebase is only initialized when online; the token request depends on it.
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The token becomes the form field "token" of the video-list request, sent
                    // from a background thread.
                    new OkHttpAsync().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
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

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Blocking HTTP call, so it must run off the main thread, as OkHttpAsync does. Returns null on
     * an I/O error or a non-2xx response.
     */
    String getVideoList(String token) {
        OkHttpClient client = new OkHttpClient();

        // Posts package, token and password as form fields; package and password come from static
        // fields on DEV_ST_MainActivity.
        FormBody formBody = new FormBody.Builder()
                .add("package", DEV_ST_MainActivity.id)
                .add("token", token)
                .add("password", DEV_ST_MainActivity.pass)
                .build();
        Request request = new Request.Builder()
                .url("https://videos.example/getvideostatus.php")
                .post(formBody)
                .build();
        // try-with-resources closes the response, and with it the body stream, on both the success
        // and the error path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private class OkHttpAsync extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... strings) {
            // String concatenation turns the first argument into text, so a null token would be
            // sent as "null".
            return getVideoList("" + strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means getVideoList hit an I/O error or a non-2xx status.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    if (jsonObject != null) {
                        // The old list is emptied only after the "data" object has been read, so a
                        // response that fails earlier leaves the previous entries in place.
                        videos.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("posts");
                        // Starts at index 2, so the first two posts are not added; with five
                        // posts, entries 2, 3 and 4 are kept.
                        for (int i = 2; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            String url = jObj.getString("file_name");
                            String fsize = jObj.getString("filesize");
                            // The name is the text between the last "/" and the last "."; for
                            // example, ".../clips/sunset.mp4" gives "sunset".
                            String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                            videos.add(new Videos(name, url, fsize));
                        }
                        // Set to 1 only after the loop has added every post, so a reader that sees
                        // 1 finds the list already filled.
                        Constant.load = 1;
                        Helper.showLog("TTT", "All done in OkHttpAsync");
                    } else {
                        Constant.load = 2;
                        Helper.showLog("TTT", "Problem in OkHttpAsync : 1");
                    }
                } catch (JSONException e) {
                    // A missing key or wrong value type anywhere in parsing lands here and marks
                    // the load as failed.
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
     * Empty, so the back key does nothing while the splash is deciding where to go.
     */
    @Override
    public void onBackPressed() {

    }
}
