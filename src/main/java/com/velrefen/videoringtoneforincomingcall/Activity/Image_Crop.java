/*
 * Lets the user crop the image at Help.mUri to a fixed 9:16 frame, with optional 90-degree
 * rotation, while a banner ad loads when online. On done, the crop is scaled to fit 720×1280, kept
 * in Help.mBitmap and written as a JPEG into a DIY folder. Its path goes into Help.mTempPath and
 * RESULT_OK is set. A full-screen ad is then requested, and the activity finishes whether the ad
 * shows or fails.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.ads.AdsBannerUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsLoadUtil;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.ImageCropBinding;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;
import com.velrefen.videoringtoneforincomingcall.newpack.cropper.CropImageView;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

public class Image_Crop extends BaseActivity {
	ImageCropBinding binding;

	CropImageView img;
	ImageView back, done, rotate;
	TextView title;

	Context mContext;
	ProgressDialog progress;

	AdsLoadUtil adsLoadUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ImageCropBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		mContext = this;
		Help.FS(this);
		adsLoadUtil = new AdsLoadUtil(this);
		// The banner container appears only from the load callback; on failure or when offline,
		// all three banner views are hidden.
		if (isNetworkAvailable()) {
			AdsBannerUtils bannerUtils = new AdsBannerUtils(getApplicationContext());
			bannerUtils.callAdMobBanner(binding.mainbanner.adViewContainer, AdsVariable.banner_imagecrop, this, new AdsBannerUtils.AdsInterface() {
				@Override
				public void nextActivity() {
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


		img = findViewById(R.id.img);
		back = findViewById(R.id.back);
		done = findViewById(R.id.done);
		rotate = findViewById(R.id.rotate);
		title = findViewById(R.id.title);
		img.setImageUriAsync(Help.mUri);
		// One progress dialog is reused: it is shown on done and dismissed on each error path and
		// in onDestroy.
		progress = Help.setPD(mContext, "Cropping...", false);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progress.show();
				Bitmap croppedImage = img.getCroppedImage();
				if (croppedImage != null) {
					Help.mBitmap = bitmapResize(croppedImage);

					File dir = new File(Help.getFolderPath(mContext) + "/DIY");
					dir.mkdirs();
					// The millisecond timestamp in the name gives each save its own file in the
					// DIY folder.
					String fileName = "ring_" + System.currentTimeMillis() + ".jpg";
					File file = new File(dir.getAbsolutePath(), fileName);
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
			public void onClick(View view) {
				img.setRotatedDegrees(img.getRotatedDegrees() + 90);
			}
		});

		// Locks the crop frame to a 9:16 portrait shape before the user can drag it.
		img.setFixedAspectRatio(true);
		img.setAspectRatio(9, 16);
	}

	/**
	 * Scales to fit within 720×1280 while keeping the aspect ratio, and can enlarge small images,
	 * using integer division. For example, 1080×1920 becomes 720×1280, 360×640 is enlarged to
	 * 720×1280, and 2000×1000 becomes 720×360. A bitmap with zero width or height would divide by
	 * zero.
	 */
	public Bitmap bitmapResize(Bitmap bitmap) {
		int maxWidth = 720;
		int maxHeight = 1280;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width >= height) {
			height = height * maxWidth / width;
			width = maxWidth;
			if (height > maxHeight) {
				width = (width * maxHeight) / height;
				height = maxHeight;
			}
		} else {
			width = width * maxHeight / height;
			height = maxHeight;
			if (width > maxWidth) {
				height = (height * maxWidth) / width;
				width = maxWidth;
			}
		}

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}


	@Override
	protected void onDestroy() {
		// Dismisses the dialog so it does not outlive the activity's window.
		progress.dismiss();
		super.onDestroy();
	}

	/**
	 * Replaces any file at the target path and writes the bitmap as a JPEG at quality 100. The
	 * result path and RESULT_OK are set only after a successful write. Any exception logs, shows a
	 * toast and dismisses the dialog without finishing, so the user can try again.
	 */
	void SaveImage(Bitmap finalBitmap, File file) {
		if (file.exists()) {
			file.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Help.mTempPath = file.getAbsolutePath();
			setResult(RESULT_OK);

			adsLoadUtil.callAdMobAds(AdsVariable.fullscreen_imagecrop, this, new AdsLoadUtil.FullscreenAds() {
				@Override
				public void nextActivity() {
					finish();
				}

				@Override
				public void loadToFail() {
					finish();
				}
			});


		} catch (Exception e) {
			Help.showLog("Save Image Failed");
			Help.Toast(this, "Saved Failed");
			progress.dismiss();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
