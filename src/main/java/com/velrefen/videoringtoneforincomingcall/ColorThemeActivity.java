/*
 * Shows a two-column grid of video backgrounds, built from the files in the directory given by
 * Helper.getRawDPath followed by the entries of Splash.videos, and opens a chosen one in
 * DEV_ST_PreviewSet. Local files and gallery picks are handed over through the static videoUri and
 * the static DEV_ST_PreviewSet flags. Entries whose path contains "phpstack" are instead sent as
 * intent extras (title, path, derived thumbnail URL), and only when a network is connected. Item
 * taps, the gallery result and back first show the interstitial if one is loaded, then act in
 * onAdClosed. MyApplication.needToShow is set true before such an ad is shown.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.util.ColorAdapter2;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;
import com.velrefen.videoringtoneforincomingcall.util.Videos;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class ColorThemeActivity extends AppCompatActivity {

    Context context;
    ImageView back, gallery;
    /**
     * Backs the adapter and is indexed by the clicked position, so its order must match the grid;
     * rebuilt by populateGrid.
     */
    ArrayList<Videos> bgPath;
    RecyclerView rcvthumb;
    String assetFolder = "thumb";
    ColorAdapter2 adapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "MyPrefs";
    private ProgressDialog dialog;
    /**
     * Static, so it outlives this activity and other classes can read it; set before starting the
     * preview for local files and gallery picks.
     */
    public static Uri videoUri;
    AdView adView;
    /**
     * Replaced by every loadInterstitial call; listeners are attached only just before show.
     */
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    private ArrayList<RecyclerPostItem> mPostItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_background_2);

        // The completion callback is empty, so the ad loads below do not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Needs the content view set above, because it looks up ad_view_container.
        loadBanner();
        // Created before init so the click and back handlers never call isLoaded on a null ad.
        loadInterstitial();
        dialog = new ProgressDialog(this);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        back = findViewById(R.id.ivBack);
        gallery = findViewById(R.id.ivGallery);
        rcvthumb = findViewById(R.id.rvContent);
        // Runs last because it uses rcvthumb, back and gallery, which are assigned just above.
        init();
    }

    public void init() {
        bgPath = null;
        rcvthumb.setLayoutManager(new GridLayoutManager(this, 2));
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Fills bgPath before the touch listener can read it by position.
        populateGrid();
        rcvthumb.addOnItemTouchListener(new RecyclerTouchListener(context, rcvthumb, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // With a loaded ad, navigation waits until the ad closes; otherwise the same
                // decision runs at once.
                if (interstitialAd.isLoaded()) {
                    MyApplication.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MyApplication.needToShow = false;
                            // position is final so the callback, which runs after the ad closes,
                            // reads the same row that was tapped.
                            String fullPath = bgPath.get(position).getPath();
                            // A path without "phpstack" is parsed straight into videoUri and
                            // previewed with from = 0.
                            if (!fullPath.contains("phpstack")) {
                                DEV_ST_PreviewSet.isDef = true;
                                DEV_ST_PreviewSet.from = 0;
                                videoUri = Uri.parse(fullPath);
                                startActivity(new Intent(ColorThemeActivity.this, DEV_ST_PreviewSet.class));
                            } else {
                                if (isNetworkAvailable()) {
                                    // from = 1 marks the intent-extra route, in contrast to the
                                    // videoUri route.
                                    DEV_ST_PreviewSet.from = 1;
                                    // Derives the thumbnail URL, e.g. with id 7, ".../7/clip.mp4"
                                    // becomes ".../7/thumbs/clip.webp". Only the id's own
                                    // folder segment ("/7/") gets "thumbs", not its digits
                                    // elsewhere in the URL.
                                    String thumb = fullPath.replace("/" + DEV_ST_MainActivity.id + "/", "/" + DEV_ST_MainActivity.id + "/thumbs/");
                                    thumb = thumb.replace(".mp4", ".webp");
                                    Intent i = new Intent(context, DEV_ST_PreviewSet.class);
                                    i.putExtra("title", bgPath.get(position).getTitle());
                                    i.putExtra("path", fullPath);
                                    i.putExtra("thumb", thumb);
                                    context.startActivity(i);
                                } else {
                                    Toast.makeText(ColorThemeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The ad just shown has been consumed, so a fresh one is requested for
                            // the next tap.
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    // Same routing as in onAdClosed, run immediately when no ad is ready.
                    String fullPath = bgPath.get(position).getPath();
                    if (!fullPath.contains("phpstack")) {
                        DEV_ST_PreviewSet.isDef = true;
                        DEV_ST_PreviewSet.from = 0;
                        videoUri = Uri.parse(fullPath);
                        startActivity(new Intent(ColorThemeActivity.this, DEV_ST_PreviewSet.class));
                    } else {
                        if (isNetworkAvailable()) {
                            DEV_ST_PreviewSet.from = 1;
                            String thumb = fullPath.replace("/" + DEV_ST_MainActivity.id + "/", "/" + DEV_ST_MainActivity.id + "/thumbs/");
                            thumb = thumb.replace(".mp4", ".webp");
                            Intent i = new Intent(context, DEV_ST_PreviewSet.class);
                            i.putExtra("title", bgPath.get(position).getTitle());
                            i.putExtra("path", fullPath);
                            i.putExtra("thumb", thumb);
                            context.startActivity(i);
                        } else {
                            Toast.makeText(ColorThemeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gVideo();
            }
        });

        // Checked once when the screen opens; later taps on remote entries check again and show a
        // toast.
        if (!isNetworkAvailable()) {
            Helper.show(context, "Please Connect to internet for more videos.");
        }
    }

    /**
     * Each call discards the previous instance and starts loading a new one with the ConsentSDK
     * request.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_main);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Lists local files first, then appends Splash.videos, so remote entries follow all local
     * ones. If listFiles returns null, such as for a missing directory, the method returns with
     * bgPath empty and no adapter set.
     */
    public void populateGrid() {
        bgPath = new ArrayList<>();
        String path = Helper.getRawDPath(context);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Videos item = new Videos();
            item.setPath(file.getAbsolutePath());
            String name = file.getName();
            // Drops the text from the last dot on: "my.song.mp4" becomes the title "my.song".
            name = name.substring(0, name.lastIndexOf("."));
            item.setTitle(name);
            // Local files get the size "0".
            item.setSize("0");
            bgPath.add(item);
        }
        bgPath.addAll(Splash.videos);
        try {
            if (bgPath != null) {
                adapter = new ColorAdapter2(this, bgPath);
                rcvthumb.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 22 is the one onActivityResult matches.
     */
    public void gVideo() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        i.setType("video/*");
        startActivityForResult(i, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 22) {
            videoUri = data.getData();
            Log.e("videouri", "" + videoUri.toString());
            // A gallery pick takes the same static route as a local file: videoUri plus isDef and
            // from = 0.
            DEV_ST_PreviewSet.isDef = true;
            DEV_ST_PreviewSet.from = 0;
            if (interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        startActivity(new Intent(ColorThemeActivity.this, DEV_ST_PreviewSet.class));
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                startActivity(new Intent(this, DEV_ST_PreviewSet.class));
            }
            MyApplication.needToShow = true;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; no active network
     * gives null and thus false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Does not call super; the activity only finishes, after the ad closes if one is shown, and
     * MyUtils.isFromScreen is reset to 0 on both paths.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            MyApplication.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    MyUtils.isFromScreen = 0;
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            MyUtils.isFromScreen = 0;
            finish();
        }
    }

    /**
     * The AdView is created in code, added to the container, given an adaptive size and then
     * loaded.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_colorTheme);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives the dp width, cut down to an int: 1080 px at density
        // 2.75 gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
