/*
 * Lists the user's own media from a "DIY" folder under Help.getFolderPath as a two-column grid,
 * whose first slot is an add button that opens a dialog to pick an image or a video. A picked
 * image is handed to Image_Crop through the static Help.mUri, and the cropped result comes back as
 * Help.mTempPath. A picked video is copied into the DIY folder on a background task. Both then
 * open DEV_ST_PreviewSet with the extras diy, isVideo and path. Tapping a saved item opens the
 * same preview, and a long press deletes it after confirmation, resetting the saved video settings
 * in "MyPrefs" when the deleted file is the current "videouri". The list is rebuilt in every
 * onResume, so changes made elsewhere show on return.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.newpack.DIY_Adapter;
import com.velrefen.videoringtoneforincomingcall.newpack.FileUtils;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;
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
import java.util.Arrays;
import java.util.Comparator;

public class DIYThemeActivity extends AppCompatActivity {

    Activity mContext;
    LinearLayout toolbar;
    ImageView back;
    TextView title;
    RecyclerView diy_list;
    DIY_Adapter diy_adapter;
    AppPreferences preferences;
    InterstitialAd interstitialAd;
    /**
     * The three request codes are distinct so onActivityResult can route each result.
     */
    int ADD_IMAGE = 2121;
    private FrameLayout adContainerView;
    int ADD_VIDEO = 1212;
    int CROP = 1111;
    /**
     * Index 0 is always the placeholder "0" for the add slot, and the rest are absolute paths,
     * newest first. It is rebuilt in place and never reassigned, so it stays the list object given
     * to DIY_Adapter in init.
     */
    ArrayList<String> photo = new ArrayList<>();

    AdView adView;

    /**
     * Created in init, shown and dismissed only by CopyFile.
     */
    ProgressDialog progress;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_theme);

        mContext = this;
        Help.FS(this);

        // The interstitial request is made before MobileAds.initialize is called.
        loadInterstitial();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadBanner();

        title = findViewById(R.id.title);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        init();
    }

    @Override
    public void onBackPressed() {
        // super runs first. DEV_ST_MainActivity is then opened either after the ad closes or at
        // once.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            MyApplication.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    startActivity(new Intent(DIYThemeActivity.this, DEV_ST_MainActivity.class));
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(DIYThemeActivity.this, DEV_ST_MainActivity.class));
            finish();
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_diytheme);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The adapter must exist before onResume calls getFromSdcard, which notifies it; the lifecycle
     * runs onCreate, and so init, first.
     */
    void init() {
        toolbar = findViewById(R.id.toolbar);
        diy_list = findViewById(R.id.diy_list);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        diy_list.setLayoutManager(manager);
        diy_adapter = new DIY_Adapter(mContext, photo);
        diy_list.setAdapter(diy_adapter);

        preferences = new AppPreferences(mContext);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        progress = Help.setPD(mContext, "Loading...", false);
    }

    /**
     * Each button starts its own picker with its own request code and cancels the dialog.
     */
    void gallery_dialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Transparent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gallery);

        ImageView images = dialog.findViewById(R.id.ivImages);
        ImageView video = dialog.findViewById(R.id.ivVideo);

        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, ADD_IMAGE);

                dialog.cancel();
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("video/*");
                startActivityForResult(photoPickerIntent, ADD_VIDEO);

                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picked URI reaches Image_Crop through the static Help.mUri rather than an
                // intent extra, so it must be set before the crop screen starts.
                Help.mUri = data.getData();
                startActivityForResult(new Intent(mContext, Image_Crop.class), CROP);
                MyApplication.needToShow = true;

            }
        } else if (requestCode == ADD_VIDEO) {
            if (resultCode == RESULT_OK) {
                // The picked video is resolved to a file path and copied into the DIY folder
                // before it is previewed.
                new CopyFile(FileUtils.getPath(mContext, data.getData())).execute();
            }
        } else if (requestCode == CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped image's path is read from Help.mTempPath, so an image is previewed
                // with isVideo false.
                Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                i.putExtra("diy", true);
                i.putExtra("isVideo", false);
                i.putExtra("path", Help.mTempPath);
                startActivity(i);
            }
        }
    }

    /**
     * Position 0 opens the add dialog, and any other position previews photo at that index.
     * isVideo is true only when the MIME type starts with "video"; for example
     * ".../DIY/ring_a.mp4" typed "video/mp4" opens as a video. After a shown ad closes, a new
     * interstitial is requested so the next tap can show one.
     */
    public void ItemClick(int pos) {
        if (pos == 0) {
            gallery_dialog();
        } else {
            // Path and type are taken before the listener is set so that onAdClosed uses this
            // tap's item.
            String path = photo.get(pos);
            String type = Help.getMimeType(path);

            if (interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                        i.putExtra("diy", true);
                        i.putExtra("path", path);
                        if (type.startsWith("video")) {
                            i.putExtra("isVideo", true);
                        } else {
                            i.putExtra("isVideo", false);
                        }
                        startActivity(i);
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                i.putExtra("diy", true);
                i.putExtra("path", path);
                if (type.startsWith("video")) {
                    i.putExtra("isVideo", true);
                } else {
                    i.putExtra("isVideo", false);
                }
                startActivity(i);
            }
        }
    }

    /**
     * Position 0, the add slot, ignores long presses.
     */
    public void LongItemClick(int pos) {
        if (pos == 0) {

        } else {
            final String path = photo.get(pos);
            AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
            adb.setTitle("Confirm Delete !");
            adb.setMessage("Are you sure to Delete??");
            adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    File f = new File(path);
                    if (f.exists())
                        f.delete();

                    // Rebuilding right after the delete drops the file from the grid at once.
                    getFromSdcard();

                    // The comparison is an exact string match against the saved "videouri". On a
                    // match the video choice is cleared: isVideo off, the URI removed, and the
                    // "alvideo" and "isColor" flags set.
                    String durl = sharedPreferences.getString("videouri", null);
                    if (durl != null) {
                        if (path.equals(durl)) {
                            preferences.setisVideo(false);

                            editor.putString("videouri", null);
                            editor.putBoolean("alvideo", true);
                            editor.putBoolean("isColor", false);
                            editor.commit();
                        }
                    }
                }
            });
            adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            adb.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFromSdcard();
    }

    /**
     * Starts from the placeholder alone, so a missing folder, or a listFiles that returns null,
     * leaves only the add slot. Subdirectories are skipped.
     */
    public void getFromSdcard() {
        photo.clear();
        photo.add("0");
        File file = new File(Help.getFolderPath(mContext) + "/DIY");
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                // sort the files by last modified, newest first
                Arrays.sort(listFile, new Comparator() {
                    // Compares with > and < rather than subtracting the long times, which avoids
                    // an overflowing int. For example, times 300, 100 and 200 sort to 300, 200,
                    // 100.
                    public int compare(Object o1, Object o2) {
                        // checking for last modified
                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isFile()) {
                        photo.add(listFile[i].getAbsolutePath());
                    }

                }
            }
        }
        diy_adapter.notifyDataSetChanged();
    }


    /**
     * Takes the source path in its constructor, and the execute arguments go unused.
     */
    class CopyFile extends AsyncTask<String, String, String> {
        File file1, file2;

        public CopyFile(String filePath) {
            this.file1 = new File(filePath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                file2 = new File(Help.getFolderPath(mContext) + "/DIY");
                // Creates the DIY folder when missing. Its boolean result is ignored, so a failure
                // surfaces only when copyFile throws.
                file2.mkdirs();
                // The copy is named "ring_" plus the source name, for example "clip.mp4" becomes
                // "DIY/ring_clip.mp4".
                file2 = new File(file2.getAbsolutePath() + "/ring_" + file1.getName());
                Help.copyFile(file1, file2);

                return "Success";
            } catch (Exception e) {
                // Any exception becomes "Fail". In that case onPostExecute tells the user and
                // dismisses the progress dialog.
                return "Fail";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("Success")) {
                Intent i = new Intent(mContext, DEV_ST_PreviewSet.class);
                // Started from the task's result callback through mContext, with
                // FLAG_ACTIVITY_NEW_TASK added.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("diy", true);
                i.putExtra("isVideo", true);
                i.putExtra("path", file2.getAbsolutePath());
                startActivity(i);
            } else {
                Help.Toast(mContext, "Unable to load video");
            }
            // The dialog is dismissed whether the copy succeeded or failed.
            progress.dismiss();
        }
    }

    /**
     * Same adaptive banner setup as the theme screen, with the DIY banner unit.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_Diytheme);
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

        // The width in dp is widthPixels divided by density, truncated, for example 720 px at
        // density 2 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
