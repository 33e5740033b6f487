/*
 * Lists the images in the assets thumbnail folder as a two-column grid. Tapping one stores the
 * asset paths of that thumbnail and its two button images in the MyPrefs preferences, records the
 * position through Preferences.setButtonStyle and closes the screen. A banner ad is requested only
 * when the network is available: the container is shown when the ad loads and hidden on failure or
 * when offline. The grid position ties each thumbnail to its button-image subfolder.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsBannerUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.databinding.ActivitySelectButtonBinding;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.CallAdapter;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;

import java.io.IOException;
import java.util.ArrayList;

public class SelectButton extends BaseActivity {
    Context context;

    CallAdapter adapter;
    ImageView back;

    RecyclerView rcv;

    /**
     * Kept as fields so the click listener can write with the same editor.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * The same file in which PermissionPage stores the "inCall" flag.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Relative asset paths in listing order; an entry's index is the grid position the click
     * handler uses to build the paths.
     */
    ArrayList<String> tPath = new ArrayList<>();

    ActivitySelectButtonBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (isNetworkAvailable()) {
            AdsBannerUtils adsBannerUtils = new AdsBannerUtils(getApplicationContext());
            adsBannerUtils.callAdMobBanner(binding.mainbanner.adViewContainer, AdsVariable.banner_selectbutton  ,this, new AdsBannerUtils.AdsInterface() {
                @Override
                public void nextActivity() {
                    // When the ad loads, the ad container is revealed and the shimmer placeholder
                    // is hidden.
                    binding.mainbanner.adViewContainer.setVisibility(View.VISIBLE);
                    binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
                    binding.mainbanner.getRoot().setVisibility(View.VISIBLE);
                }

                @Override
                public void loadToFail() {
                    // On a failed load, the whole banner block collapses so it takes no space.
                    binding.mainbanner.getRoot().setVisibility(View.GONE);
                    binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
                    binding.mainbanner.adViewContainer.setVisibility(View.GONE);
                }
            });

        } else {
            binding.mainbanner.getRoot().setVisibility(View.GONE);
            binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
            binding.mainbanner.adViewContainer.setVisibility(View.GONE);

        }



        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rcv = findViewById(R.id.rcvcall);


        // Called only after rcv is assigned, because init sets its layout manager and adapter.
        init();
    }


    private void init() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        rcv.setLayoutManager(new GridLayoutManager(context, 2));
        populateThumb();
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context, rcv, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                String scall = "file:///android_asset/" + tPath.get(position);
                String cgreen = "file:///android_asset/"+Constant.callFolder +"/"+"c"+ position +"/0.png";
                String cred = "file:///android_asset/"+Constant.callFolder+"/"+"c"+ position +"/1.png";
                editor.putString(Constant.scall, scall);
                editor.putString(Constant.cgreen, cgreen);
                editor.putString(Constant.cred, cred);
                // commit writes synchronously, so all three values are stored before finish
                // returns to the caller.
                editor.commit();
                // The position is saved separately from the three path strings.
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
        // Starts as an empty array, so if listing the assets fails the loop adds nothing and the
        // grid shows empty instead of crashing.
        String[] data = new String[0];
        try {
            data = getApplicationContext().getResources().getAssets().list(Constant.cthumbFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String path : data) {
                tPath.add(Constant.cthumbFolder + "/" + path);
            }
        } catch (Exception e) {
        }
        try {
            if (tPath != null) {
                adapter = null;
                // A new adapter is built on every call, so repeated population replaces the old
                // list in the view.
                adapter = new CallAdapter(context, tPath);
                rcv.setAdapter(adapter);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Takes a View parameter, which matches the android:onClick handler form.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.onBackPressed, so nothing is saved when leaving
        // by back.
        finish();
    }
}
