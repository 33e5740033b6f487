/*
 * Lets the user crop the image at Help.mUri to a fixed 9:16 frame, rotate it in 90 degree steps,
 * and save the result. On done, the crop is scaled to fit 720x1280 and written as a JPEG under the
 * DIY folder. Its path is left in Help.mTempPath together with RESULT_OK. A banner loads only when
 * a network is connected. An interstitial is always requested and, if it is ready at save time, is
 * shown before the activity closes.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.velrefen.ResizeHelper;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;
import com.velrefen.videoringtoneforincomingcall.newpack.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class Image_Crop extends Activity {

    Context mContext;
    CropImageView img;
    ImageView done, back, rotate;
    TextView title;

    ProgressDialog progress;
    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop);
        mContext = this;
        Help.FS(this);

        if (isNetworkAvailable()){
            loadBanner();
        }
        loadInterstitial();

        img =  findViewById(R.id.img);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        rotate = findViewById(R.id.rotate);
        title = findViewById(R.id.title);

        img.setImageUriAsync(Help.mUri);

        // Created once here. It is dismissed on crop failure, on save failure or in onDestroy; on
        // success it stays up until the activity finishes.
        progress = Help.setPD(mContext,"Cropping...",false);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progress.show();

                // A null result means the cropper produced nothing, which the else branch reports.
                Bitmap croppedImage = img.getCroppedImage();

                if(croppedImage != null) {

                    // Help.mBitmap keeps the scaled bitmap, and the same bitmap is the one written
                    // to disk.
                    Help.mBitmap = bitmapResize(croppedImage);
                    File dir = new File(Help.getFolderPath(mContext) + "/DIY");
                    dir.mkdirs();
                    // The millisecond timestamp gives each saved crop its own file name.
                    final File file = new File(dir.getAbsolutePath(), "ring_" + System.currentTimeMillis() + ".jpg");
                    SaveImage(Help.mBitmap, file);

                } else {
                    Help.Toast(mContext, "Unable to Crop");
                    progress.dismiss();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates a further 90 degrees from the current angle.
                img.setRotatedDegrees(img.getRotatedDegrees() + 90);
            }
        });

        // The fixed 9:16 frame matches the 720x1280 portrait target of bitmapResize.
        img.setFixedAspectRatio(true);
        img.setAspectRatio(9, 16);
    }

    /**
     * Scales to fit within 720x1280, keeping the shape, with one side pinned to its limit. A
     * 1000x1600 input gives scaled = 1000*1280/1600 = 800, which is above 720, so the height
     * becomes 1280*720/800 = 1152 and the output is 720x1152. A 900x1600 input gives scaled = 720,
     * so the output is 720x1280. A 1000x800 input gives 800*720/1000 = 576, so the output is
     * 720x576.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 720;
        int newHeight = 1280;

        if (width >= height) {
            int scaled = height * 720 / width;
            if (scaled > 1280) {
                newWidth = 1280 * 720 / scaled;
            } else {
                newHeight = scaled;
            }
        } else {
            int scaled = width * 1280 / height;
            if (scaled > 720) {
                newHeight = 1280 * 720 / scaled;
            } else {
                newWidth = scaled;
            }
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return bitmap;
    }


    @Override
    protected void onDestroy() {
        progress.dismiss();
        super.onDestroy();
    }

    void SaveImage(Bitmap finalBitmap, File file) {

        // Removes any existing file at that path before writing.
        if (file.exists()) file.delete();
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is JPEG's maximum.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            // The result intent carries no data, so the saved path reaches the caller only through
            // Help.mTempPath.
            Help.mTempPath = file.getAbsolutePath();
            setResult(Activity.RESULT_OK);

            if (interstitialAd.isLoaded()){
                // needToShow is true only while the interstitial is on screen and is cleared in
                // onAdClosed just before finishing.
                MyApplication.needToShow = true;
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        finish();
                    }
                });
                interstitialAd.show();
            }else{
                finish();
            }

        } catch (Exception e) {
            // On any exception the progress dialog closes and the activity stays open for another
            // try.
            Help.showLog("Save Image Failed");
            progress.dismiss();
            Help.Toast(this, "Saved Failed");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void loadBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_imagecrop);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        View lay = findViewById(R.id.layADs);
        // The ad slot's height is set to the adaptive banner's dp height converted to pixels, so
        // the layout reserves exactly the banner's space.
        lay.getLayoutParams().height = (int) ResizeHelper.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Ad width in dp: for example, 1080 px at density 3.0 gives 360 dp, the full screen width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Returns true only when there is an active network and it reports connected; no active
        // network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadInterstitial(){

        interstitialAd = new InterstitialAd(this);
        // Loading starts at create, so the ad may be ready by the time done is tapped.
        interstitialAd.setAdUnitId(Splash.fullscreen_imagecrop);
        AdRequest adInterstitialRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adInterstitialRequest);

    }
}
