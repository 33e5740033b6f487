/*
 * Shows a grid of theme backgrounds, with names listed from an asset folder and paired with fixed
 * drawable thumbnails, plus a button that picks an image from the gallery instead. onCreate starts
 * the banner and the interstitial, binds the views, then calls init to wire the grid tap, the back
 * button and the gallery button. The grid tap, the back button and the gallery button each show
 * the interstitial first when it is loaded, and carry on in its onAdClosed. A gallery pick returns
 * through onActivityResult under request code 20 and is turned into a file path through the media
 * store. The editor created in init is shared by the grid tap and the gallery result.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.videoringtoneforincomingcall.appopenad.AppOpenManager;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.util.BGAdapter;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets the user pick a theme background from the bundled "theme" asset folder or from the gallery.
 * A pick is saved with Preferences.setAbstractTheme (the grid's mark) and as "boolTheme"/
 * "bgThemePath" in "MyPrefs" (the call screen), "madar" is set to 1, and the activity finishes with
 * RESULT_OK.
 */
public class DEV_ST_ThemeActivity extends Activity {

    Context context;
    ImageView back, gallery;
    BGAdapter adapter;
    /**
     * Folder listed by populateGrid, and also the prefix of every path stored in bgPath.
     */
    String assetFolder = "theme";
    String[] bglist;
    RecyclerView rcvbg;
    /**
     * Holds "theme/<name>" entries in the order the asset manager lists them, so a grid position
     * indexes straight into it.
     */
    ArrayList<String> bgPath;

    RelativeLayout toolbar;
    /**
     * Eleven fixed drawables handed to BGAdapter together with bgPath.
     */
    ArrayList<Integer> thumbs;
    public static final String MyPREFERENCES = "MyPrefs";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Loaded once in onCreate and never reloaded in this class.
     */
    InterstitialAd interstitialAd;
    AdView adView;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme);
        // The completion listener is empty, so the banner and interstitial requests that follow do
        // not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadBanner();

        loadInterstitial();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be set before init, which hands context to RecyclerTouchListener.
        context = this;
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        gallery = findViewById(R.id.gallery);
        rcvbg = findViewById(R.id.rcvbg);

        init();
    }

    public void init() {

        // Cleared so populateGrid rebuilds the list and adapter from scratch.
        bglist = null;
        bgPath = null;
        adapter = null;
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        populateGrid();
        rcvbg.addOnItemTouchListener(new RecyclerTouchListener(context,
                rcvbg, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Preferences.setAbstractTheme(DEV_ST_ThemeActivity.this, "file:///android_asset/" + bgPath.get(position));
                editor.putBoolean("boolTheme", false).putString("bgThemePath", bgPath.get(position)).commit();
                Helper.save_INT(DEV_ST_ThemeActivity.this, "madar", 1);
                setResult(RESULT_OK);

                // Each show replaces the listener, so only the action set here runs when the ad
                // closes; with no loaded ad the screen finishes at once.
                if (interstitialAd.isLoaded()) {
                    MyApplication.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MyApplication.needToShow = false;
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    finish();
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the back button through onBackPressed gives it the same ad-then-finish
                // handling.
                onBackPressed();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Here the flag raised during the ad is the one on AppOpenManager, and the gallery
                // opens only after the ad closes.
                if (interstitialAd.isLoaded()) {
                    AppOpenManager.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AppOpenManager.needToShow = false;
                            openGallery();
                        }
                    });
                    interstitialAd.show();
                } else {
                    openGallery();
                }

            }
        });

    }

    /**
     * super is not called, so the activity closes only through finish, after the ad closes when
     * one is loaded.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            MyApplication.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    public void populateGrid() {
        bgPath = new ArrayList<>();
        thumbs = new ArrayList<>();

        thumbs.add(R.drawable.z_bg_1);
        thumbs.add(R.drawable.z_bg_2);
        thumbs.add(R.drawable.z_bg_3);
        thumbs.add(R.drawable.z_bg_4);
        thumbs.add(R.drawable.z_bg_5);
        thumbs.add(R.drawable.z_bg_6);
        thumbs.add(R.drawable.z_bg_7);
        thumbs.add(R.drawable.z_bg_8);
        thumbs.add(R.drawable.z_bg_9);
        thumbs.add(R.drawable.z_bg_10);
        thumbs.add(R.drawable.z_bg_11);

        try {
            // On IOException bglist stays null from init; the loop below then throws, is caught,
            // and bgPath stays empty.
            bglist = getApplicationContext().getResources().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            for (String item : bglist)
                bgPath.add(assetFolder + "/" + item);
        } catch (Exception ignored) {
        }

        try {
            // bgPath was assigned above, so this check always passes and an adapter is set even
            // over an empty list.
            if (bgPath != null) {
                adapter = null;
                adapter = new BGAdapter(this, bgPath, thumbs);
                rcvbg.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        // The request code 20 must match the check in onActivityResult.
        startActivityForResult(pickPhoto, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so nothing is saved and the
        // screen stays.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Log.e("uriiiii", "" + data.getData());
            // A pick with no readable file path (a cloud item, for instance) is not saved; the
            // screen stays for another pick.
            String path = getRealPathFromURI(data.getData());
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(this, "Unable to use this image", Toast.LENGTH_SHORT).show();
                return;
            }
            Preferences.setAbstractTheme(this, path);
            editor.putBoolean("boolTheme", true).putString("bgThemePath", path).commit();
            Helper.save_INT(this, "madar", 1);
            setResult(RESULT_OK);
            finish();
            MyApplication.needToShow = true;
        }
    }

    /**
     * Reads the media store DATA column for the picked URI. An empty cursor makes getString throw,
     * and that, like any other exception, returns "", which the caller rejects.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The banner is added to its container before its size is set and the request is made.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_Dev_st_theme);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive banner, for example 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Uses the theme interstitial unit, with the request built by ConsentSDK like the banner's.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_theme);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }

}
