/*
 * Shows a grid of bundled call-screen backgrounds and an option to pick one from the gallery, and
 * saves the chosen one. onCreate loads or hides the banner, switches to fullscreen and binds the
 * views, then init builds the asset list in populateGrid and attaches the listeners. A grid tap
 * saves its asset path straight away. The gallery button goes out through openGallery, and the
 * picked image comes back through onActivityResult and getRealPathFromURI. Both paths write
 * through the same editor field and both end in finish.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsBannerUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.databinding.ActivityThemeBinding;
import com.velrefen.videoringtoneforincomingcall.util.BGAdapter;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets the user pick a call-screen background, either a bundled asset under "theme" or a gallery
 * image. A pick stores the choice through Preferences.setAbstractTheme (the grid's mark) and as
 * "boolTheme"/"bgThemePath" in "MyPrefs" (the call screen), saves "madar" as 1, returns RESULT_OK
 * and finishes.
 */
public class DEV_ST_ThemeActivity extends BaseActivity {

    /**
     * Raw file names returned by the asset listing. It stays null if the listing throws.
     */
    String[] bglist;
    /**
     * Each entry is the folder plus a file name (for example "theme/a.jpg"), and the grid position
     * is the index into it. The click listener reads it by that index.
     */
    ArrayList<String> bgPath;
    /**
     * A fixed list of eleven drawable ids, handed to BGAdapter together with bgPath.
     */
    ArrayList<Integer> thumbs;
    BGAdapter adapter;
    String assetFolder = "theme";
    Context context;
    RecyclerView rcvbg;

    ImageView back;
    ImageView gallery;
    RelativeLayout toolbar;


    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedPreferences;
    /**
     * Created once in init and reused by both the grid click and the gallery result. Each write
     * ends in commit(), which writes before the call returns.
     */
    SharedPreferences.Editor editor;

    ActivityThemeBinding binding;
    private FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Offline, no ad request is made and the banner block, shimmer and container are all
        // hidden.
        if (isNetworkAvailable()) {
            new AdsBannerUtils(getApplicationContext()).callAdMobBanner(binding.mainbanner.adViewContainer, AdsVariable.banner_Dev_st_theme, this,
                    new AdsBannerUtils.AdsInterface() {
                        @Override
                        public void nextActivity() {
                            // On a loaded ad the container is shown and the shimmer placeholder is
                            // hidden. loadToFail hides all three views instead.
                            binding.mainbanner.adViewContainer.setVisibility(View.VISIBLE);
                            binding.mainbanner.shimmerEffect.setVisibility(View.GONE);
                            binding.mainbanner.getRoot().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void loadToFail() {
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

        // The fullscreen flag is set after setContentView, so the window drops the status bar once
        // the content is already attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        context = this;
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        gallery = findViewById(R.id.gallery);
        rcvbg = findViewById(R.id.rcvbg);

        init();
    }

    /**
     * The fields are cleared first and the grid is filled before the touch listener is added,
     * because onClick indexes bgPath by position.
     */
    public void init() {

        bglist = null;
        bgPath = null;
        adapter = null;

        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        populateGrid();

        rcvbg.addOnItemTouchListener(new RecyclerTouchListener(context, rcvbg, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Preferences.setAbstractTheme(DEV_ST_ThemeActivity.this, "file:///android_asset/" + bgPath.get(position));
                editor.putBoolean("boolTheme", false).putString("bgThemePath", bgPath.get(position)).commit();
                Helper.save_INT(DEV_ST_ThemeActivity.this, "madar", 1);
                setResult(RESULT_OK);

                finish();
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
                openGallery();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Rebuilds bgPath and thumbs from scratch on each call and then installs a new BGAdapter on
     * the RecyclerView.
     */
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
            // Lists the entries directly under assets/"theme". An IOException only prints and
            // leaves bglist null.
            bglist = getApplicationContext().getResources().getAssets().list(assetFolder);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // If bglist is null this loop throws, the empty catch swallows it, and bgPath stays an
            // empty list, so the grid is built with no assets.
            for (String item : bglist) {
                bgPath.add(assetFolder + "/" + item);
            }

        } catch (Exception e) {
        }

        try {
            // bgPath was assigned a new list at the top of this method, so this check passes on
            // every call.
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
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        // Request code 20 is the value onActivityResult matches to recognise this pick.
        startActivityForResult(i, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code leaves the stored theme unchanged.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            Log.e("uriiiii", "" + data.getData());
            String path = getRealPathFromURI(data.getData());
            // An image without a file path (no row or no data column) is not saved as the theme.
            if (path == null || path.isEmpty()) {
                Toast.makeText(this, "Unable to use this image", Toast.LENGTH_SHORT).show();
                return;
            }
            Preferences.setAbstractTheme(DEV_ST_ThemeActivity.this, path);
            // Here boolTheme true marks an absolute file path, and Preferences receives that plain
            // path without the asset prefix used for grid picks.
            editor.putBoolean("boolTheme", true).putString("bgThemePath", path).commit();
            Helper.save_INT(DEV_ST_ThemeActivity.this, "madar", 1);
            setResult(RESULT_OK);
            finish();
            // finish() only schedules the close, so this line still runs after it.
            MyApplication.needToShow = true;
        }
    }

    /**
     * Asks the content resolver for the DATA column of the picked image. Any exception, including
     * a missing column or a null cursor, becomes "".
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // With no row, getString throws, and the catch turns that into "". onActivityResult
            // then keeps the stored theme.
            cursor.moveToFirst();

            return cursor.getString(column_index);
        } catch (Exception e) {

            return "";
        }
    }


}
