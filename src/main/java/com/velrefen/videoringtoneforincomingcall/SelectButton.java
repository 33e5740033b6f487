/*
 * Lets the user pick a call-button style from a two-column grid of thumbnails listed from the
 * assets, saves the chosen style's asset paths to shared preferences, and closes. onCreate
 * requests ad SDK initialization, loads a banner and an interstitial, then init builds the grid
 * through populateThumb and wires up taps. Leaving by the back icon or the system back shows the
 * interstitial first if it has loaded, with AppOpenManager.needToShow true while it is on screen.
 * onDestroy releases the banner.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.videoringtoneforincomingcall.appopenad.AppOpenManager;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.util.CallAdapter;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;

public class SelectButton extends AppCompatActivity {

    Context context;
    RecyclerView rcv;
    CallAdapter adapter;
    ImageView back;
    RelativeLayout toolbar;
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    InterstitialAd interstitialAd;
    /**
     * Asset-relative thumbnail paths in grid order; a tap's position indexes this list, and the
     * same position also picks the c<position> folder for the button images.
     */
    ArrayList<String> tPath = new ArrayList<String>();
    public static final String MyPREFERENCES = "MyPrefs";

    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_button);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Both ad loads start right after initialization is requested, without waiting for its
        // empty completion callback; they must run here because onBackPressed and onDestroy
        // dereference interstitialAd and adView.
        loadBanner();
        loadInterstitial();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = SelectButton.this;

        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rcv = findViewById(R.id.rcvcall);

        init();
    }

    private void init() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        rcv.setLayoutManager(new GridLayoutManager(context, 2));

        populateThumb();
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context, rcv,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Tapping position 2, for example, stores tPath.get(2) under scall,
                        // c2/0.png under cgreen and c2/1.png under cred, so the folder index
                        // matches a thumbnail only if the asset listing order lines up with the c
                        // folder numbering.
                        String aCall = "file:///android_asset/" + tPath.get(position);
                        String cGreen = "file:///android_asset/"  + Constant.callFolder + "/c"+position+"/0.png";
                        String cRed = "file:///android_asset/" + Constant.callFolder + "/c"+position+"/1.png";

                        editor.putString(Constant.scall, aCall);
                        editor.putString(Constant.cgreen, cGreen);
                        editor.putString(Constant.cred, cRed);
                        // commit writes synchronously, so the three paths are saved before the
                        // position is recorded through Preferences and the screen closes.
                        editor.commit();
                        Preferences.setButtonStyle(SelectButton.this, position);
                        finish();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    public void populateThumb() {
        tPath.clear();
        // Starting from an empty array means a failed asset listing leaves an empty grid rather
        // than a null loop.
        String[] folderPath = new String[0];
        try {
            folderPath = getApplicationContext().getResources().getAssets().list(Constant.cthumbFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String path : folderPath) {
                tPath.add(Constant.cthumbFolder + "/" + path);
            }
        } catch (Exception ignored) {
        }

        try {
            // tPath is created with the object and never reassigned, so this check always passes;
            // each rebuild replaces the adapter with a fresh one.
            if (tPath != null) {
                adapter = null;
                adapter = new CallAdapter(context, tPath);
                rcv.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first and the activity finishes from onAdClosed rather
        // than here; if no ad is ready, the normal back behavior runs at once.
        if (interstitialAd.isLoaded()) {
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // adView is created in loadBanner during onCreate, so it is never null here.
        adView.destroy();
        super.onDestroy();
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_selectbutton);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, so 1080 px at density 3.0 gives 360 dp,
        // which is the width used for the anchored adaptive banner size.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_select_button);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
