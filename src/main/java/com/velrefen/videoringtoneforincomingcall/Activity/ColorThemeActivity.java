/*
 * Shows a two-column grid of videos and passes the chosen one to DEV_ST_PreviewSet. onCreate
 * inflates the layout, finds the views and calls init. init opens the "MyPrefs" preferences,
 * builds the list through populateGrid, then wires the tap, back and gallery handlers.
 * populateGrid gathers files from the Helper.getRawDPath directory, then Splash.videos, then saved
 * paths stored in preferences as a JSON string list. A chosen video leaves through static fields
 * of this class and DEV_ST_PreviewSet, or, for remote entries, through intent extras.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsBannerUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.ChangeBackground2Binding;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.ColorAdapter2;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;
import com.velrefen.videoringtoneforincomingcall.util.Videos;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ColorThemeActivity extends BaseActivity {
    /**
     * Public and static so the URI of the last local or gallery pick outlives this activity; it is
     * set just before DEV_ST_PreviewSet is started and never cleared here.
     */
    public static Uri videoUri;
    ChangeBackground2Binding binding;
    Context context;
    ColorAdapter2 adapter;
    ImageView gallery, back;
    RecyclerView rcvthumb;
    String assetFolder = "thumb";
    /**
     * The same list backs the adapter and the tap handler, so a tapped position indexes straight
     * into it; each populateGrid call replaces it with a new list.
     */
    ArrayList < Videos > bgPath;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private ArrayList < RecyclerPostItem > mPostItemList;
    private ProgressDialog dialog;
    private FrameLayout adContainerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangeBackground2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dialog = new ProgressDialog(this);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = ColorThemeActivity.this;
        
        back = findViewById(R.id.ivBack);
        gallery = findViewById(R.id.ivGallery);
        rcvthumb = findViewById(R.id.rvContent);
        // init must run after the three views are found, because it sets the layout manager and
        // listeners on them.
        init();
    }

    public void init() {
        bgPath = null;
        rcvthumb.setLayoutManager(new GridLayoutManager(ColorThemeActivity.this, 2));
        // Preferences must be opened before populateGrid, which reads isColor and the saved path
        // lists from them.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        populateGrid();

        rcvthumb.addOnItemTouchListener(new RecyclerTouchListener(context, rcvthumb, new RecyclerTouchListener.ClickListener() {
            public void onClick(View view, int position) {

                String fullPath = bgPath.get(position).getPath();
                // A path containing "phpstack" is handled as remote and needs a network; any other
                // path is handled as local and passes no extras.
                if (!fullPath.contains("phpstack")) {
                    // from = 0 marks the local case, and the path reaches the preview only as the
                    // static videoUri.
                    DEV_ST_PreviewSet.isDef = true;
                    DEV_ST_PreviewSet.from = 0;
                    videoUri = Uri.parse(fullPath);
                    startActivity(new Intent(ColorThemeActivity.this, DEV_ST_PreviewSet.class));
                    Log.d("TAG", "onClick: Sunny"+videoUri);
                } else {
                    Log.d("TAG", "onClick: srp"+videoUri);
                    if (isNetworkAvailable()) {
                        // from = 1 marks the remote case; isDef keeps whatever value it had, and
                        // title, path and thumb travel as extras.
                        DEV_ST_PreviewSet.from = 1;
                        // Remote thumbnails live under "<id>/thumbs" as .webp files
                        String thumbPath = fullPath.replace("/" + DEV_ST_MainActivity.id + "/", "/" + DEV_ST_MainActivity.id + "/thumbs/");
                        // Example: ".../<id>/clip.mp4" becomes ".../<id>/thumbs/clip.webp".
                        // Only the id's own folder segment is rewritten, not its text elsewhere.
                        String thumbURL = thumbPath.replace(".mp4", ".webp");
                        Intent intent = new Intent(context, DEV_ST_PreviewSet.class);
                        intent.putExtra("title", bgPath.get(position).getTitle());
                        intent.putExtra("path", fullPath);
                        intent.putExtra("thumb", thumbURL);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(ColorThemeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Long presses are accepted but do nothing.
            public void onLongClick(View view, int position) {

            }
        }));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();

            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gVideo();

            }
        });
        // This is only a hint: the grid is already built from local and saved entries, and each
        // remote tap checks the network again.
        if (!isNetworkAvailable()) {
            Helper.show(context, "Please Connect to internet for more videos.");
        }
    }

    public void populateGrid() {
        bgPath = new ArrayList < > ();
        String path = Helper.getRawDPath(context);

        File directory = new File(path);
        // listFiles returns null when the path is missing or is not a directory, so the loop is
        // skipped and only the other sources fill the grid.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file: files) {
                Videos video = new Videos();
                video.setPath(file.getAbsolutePath());
                String name = file.getName();
                // The title is the name up to its last dot, e.g. "ring.mp4" gives "ring"; the code
                // relies on every file name holding a dot.
                video.setTitle(name.substring(0, name.lastIndexOf(".")));
                video.setSize("0");
                bgPath.add(video);
            }
        }
        // Splash entries come after the directory files, so local files appear first in the grid.
        bgPath.addAll(Splash.videos);
        // isColor selects exactly one saved list: "colorPath" when true, "videoPath" otherwise; a
        // missing key leaves pathList empty and adds nothing.
        boolean isColor = sharedPreferences.getBoolean("isColor", false);

        ArrayList < String > pathList = new ArrayList < > ();
        if (isColor) {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("colorPath", null);

            if (json != null) {
                Type type = new TypeToken < ArrayList < String >> () {}.getType();
                // Gson parses the JSON array into strings; each string becomes an entry titled
                // "demo", placed after the directory and Splash entries.
                pathList.addAll((ArrayList < String > ) gson.fromJson(json, type));
            }
            for (String savedPath: pathList) {
                Videos video = new Videos();
                video.setPath(savedPath);
                video.setTitle("demo");
                video.setSize("0");
                bgPath.add(video);
            }
            

        } else {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("videoPath", null);
            if (json != null) {
                Type type = new TypeToken < ArrayList < String >> () {}.getType();
                pathList.addAll((ArrayList < String > ) gson.fromJson(json, type));
            }

            // Same handling as the colour branch, only read from the "videoPath" key.
            for (String savedPath: pathList) {
                Videos video = new Videos();
                video.setPath(savedPath);
                video.setTitle("demo");
                video.setSize("0");
                bgPath.add(video);
            }
        }

        try {
            if (bgPath != null) {
                // The adapter gets the same list object the tap handler reads, so the order shown
                // matches the positions tapped.
                adapter = new ColorAdapter2(ColorThemeActivity.this, bgPath);
                rcvthumb.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner block is hidden when there is nothing to show; an ad is requested only for a
        // non-empty grid with a network.
        if (bgPath.isEmpty()) {
            binding.mainbanner.getRoot().setVisibility(View.GONE);
            binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
            binding.mainbanner.adViewContainer.setVisibility(View.GONE);
        } else {
            Log.d("sunny", "populateGrid: "+bgPath.size());
            if (isNetworkAvailable()) {
                AdsBannerUtils adsBannerUtils = new AdsBannerUtils(getApplicationContext());
                adsBannerUtils.callAdMobBanner(binding.mainbanner.adViewContainer, AdsVariable.banner_colorTheme, ColorThemeActivity.this, new AdsBannerUtils.AdsInterface() {
                    @Override
                    public void nextActivity() {
                        // On a loaded banner the container and root are shown and the shimmer
                        // placeholder is hidden.
                        binding.mainbanner.adViewContainer.setVisibility(View.VISIBLE);
                        binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
                        binding.mainbanner.getRoot().setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void loadToFail() {

                        // A failed load hides all three views, just like the empty and offline
                        // cases.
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
        }
    }

    public void gVideo() {
        // Request code 22 ties this pick to the check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and is ignored, as is any other request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 22) {
                Uri selectedVideoUri = data.getData();
                // The gallery URI goes through the same static field, with isDef true and from =
                // 0, so the preview is opened exactly as for a local tap.
                videoUri = selectedVideoUri;
                Log.e("videouri", selectedVideoUri.toString());
                DEV_ST_PreviewSet.isDef = true;
                DEV_ST_PreviewSet.from = 0;
                startActivity(new Intent(ColorThemeActivity.this, DEV_ST_PreviewSet.class));
                
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the toolbar icon or the system, only finishes this activity.
        finish();
    }
}
