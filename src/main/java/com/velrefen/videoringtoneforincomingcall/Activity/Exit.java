/*
 * Shows the app's exit screen, which has a one-shot rating animation, a five-star rating row and a
 * one-row grid of promoted apps loaded from a server. onCreate first calls getAppIcons, which
 * binds the grid views and starts GetImageBannerIcon when online. That task fetches a JSON list,
 * filters it through getAppList and stores it in the static Java_Grid_Utils.packArr2, then
 * onPostExecute builds the adapter and sizes the grid on the UI thread. onResume later drops
 * entries whose apps are now installed. The rating flow keeps its choice in the rating field,
 * which submit reads and then resets.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.appicon.Java_Grid_Utils;
import com.velrefen.videoringtoneforincomingcall.appicon.SimpleAdapter2;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.vUtils.ResizeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exit extends BaseActivity {
	private SimpleAdapter2 adapter;
	private LinearLayout add_scroll;
	ConstraintLayout liner_rate;
	private GridView gridViewapps;

	ImageView exitlogo, exittxt, rate_gif1,s1,s2,s3,s4,s5,no,submit;
	LinearLayout lay;
	ImageView yes;
	private boolean isFirstDone = false;
	Context mCon;
	 /**
	  * Rating state read by submit: -1 means no star chosen, 0 means stars one to three, and 1
	  * means stars four or five.
	  */
	 int rating = -1;
	RelativeLayout rrad;
	ImageView ivads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit);
		mCon=this;
		// Runs before the other views are bound because getAppIcons binds its own grid views
		// (add_scroll, gridViewapps, rrad, ivads), which the async task later uses.
		getAppIcons(getResources().getString(R.string.app_icon_packagename_exitscreen));
		yes = findViewById(R.id.ivok);
		lay = findViewById(R.id.lay);
		exitlogo = findViewById(R.id.exitlogo);
		exittxt = findViewById(R.id.exittxt);
		rate_gif1 = findViewById(R.id.rate_gif1);
		submit = findViewById(R.id.submit);
		no = findViewById(R.id.no);
		liner_rate=findViewById(R.id.liner_rate);
		s1 =  findViewById(R.id.s1);
		s2 =  findViewById(R.id.s2);
		s3 =  findViewById(R.id.s3);
		s4 =  findViewById(R.id.s4);
		s5 =  findViewById(R.id.s5);



		ResizeHelper.getHeightAndWidth(this);
		ResizeHelper.setSize(exitlogo, 443, 194, true);
		ResizeHelper.setSize(exittxt, 468, 174, true);
		ResizeHelper.setSize(rate_gif1, 421,76 , true);
		ResizeHelper.setSize(liner_rate, 421,76 , true);
		ResizeHelper.setSize(s1, 78, 76, true);
		ResizeHelper.setSize(s2, 78, 76, true);
		ResizeHelper.setSize(s3, 78, 76, true);
		ResizeHelper.setSize(s4, 78, 76, true);
		ResizeHelper.setSize(s5, 78, 76, true);
		ResizeHelper.setSize(no, 300, 115, true);
		ResizeHelper.setSize(submit, 300, 115, true);
		ResizeHelper.setSize(yes, 480, 104, true);
		ResizeHelper.setHeight(this, lay, 200);

		// Returning false from both listener methods lets Glide still put the GIF into rate_gif1
		// after the callback has been registered.
		Glide.with(this).asGif().load(R.drawable.rate_us).listener(new RequestListener<GifDrawable>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
				// A loop count of 1 makes the animation end after a single pass, so onAnimationEnd
				// fires and swaps the GIF for the star row.
				resource.setLoopCount(1);
				resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
					@Override
					public void onAnimationEnd(Drawable drawable) {
						rate_gif1.setVisibility(View.INVISIBLE);
						liner_rate.setVisibility(View.VISIBLE);
					}
				});
				return false;
			}
		}).into(rate_gif1);
		// Tapping the GIF skips the animation and shows the stars at once.
		rate_gif1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rate_gif1.setVisibility(View.INVISIBLE);
				liner_rate.setVisibility(View.VISIBLE);
			}
		});


		// Each star handler first clears all five with disableAllStars and then lights itself and
		// every star before it. For example, tapping s3 leaves s1 to s3 pressed and s4 and s5
		// unpressed, with rating 0.
		s1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				rate_gif1.setVisibility(View.INVISIBLE);
				liner_rate.setVisibility(View.VISIBLE);
				rating = 0;
				disableAllStars();
				s1.setImageResource(R.drawable.star_press);
			}
		});

		s2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				rate_gif1.setVisibility(View.INVISIBLE);
				liner_rate.setVisibility(View.VISIBLE);
				rating = 0;
				disableAllStars();
				s1.setImageResource(R.drawable.star_press);
				s2.setImageResource(R.drawable.star_press);
			}
		});

		s3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				rate_gif1.setVisibility(View.INVISIBLE);
				liner_rate.setVisibility(View.VISIBLE);
				rating = 0;
				disableAllStars();
				s1.setImageResource(R.drawable.star_press);
				s2.setImageResource(R.drawable.star_press);
				s3.setImageResource(R.drawable.star_press);
			}
		});

		// Stars four and five set rating 1, which makes submit open the store page instead of only
		// thanking the user.
		s4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				rating = 1;
				disableAllStars();
				s1.setImageResource(R.drawable.star_press);
				s2.setImageResource(R.drawable.star_press);
				s3.setImageResource(R.drawable.star_press);
				s4.setImageResource(R.drawable.star_press);
			}
		});

		s5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				rating = 1;
				disableAllStars();
				s1.setImageResource(R.drawable.star_press);
				s2.setImageResource(R.drawable.star_press);
				s3.setImageResource(R.drawable.star_press);
				s4.setImageResource(R.drawable.star_press);
				s5.setImageResource(R.drawable.star_press);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// For a high rating, a VIEW intent opens this app's store listing built from its
				// own package name. The rating is then reset to -1 and the stars cleared, so
				// pressing submit again asks for a star.
				if (rating == 1) {
					startActivity(new Intent(
							"android.intent.action.VIEW",
							Uri.parse("https://play.google.com/store/apps/details?" +
									"id=" + getPackageName())));
					rating = -1;
					disableAllStars();
				} else if(rating == 0){
					Toast.makeText(mCon, "Thanks For FeedBack", Toast.LENGTH_SHORT).show();
					rating = -1;
					disableAllStars();
				} else {
					// Only reached while rating is still -1, meaning no star has been tapped since
					// the last submit.
					Toast.makeText(mCon, "Please Select at least one Star.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both no and yes call finishAffinity, which closes this activity and the ones
				// below it in the same task; back only finishes this one.
				finishAffinity();
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishAffinity();
			}
		});

	}
	/**
	 * Resets only the star images; the rating field is left for the caller to set.
	 */
	private  void  disableAllStars(){
		s1.setImageResource(R.drawable.star_unpress);
		s2.setImageResource(R.drawable.star_unpress);
		s3.setImageResource(R.drawable.star_unpress);
		s4.setImageResource(R.drawable.star_unpress);
		s5.setImageResource(R.drawable.star_unpress);
	}
	/**
	 * doInBackground runs on a worker thread and writes the shared static list, and onPostExecute
	 * runs on the UI thread to show it. The pkg field carries the argument from one to the other
	 * for the adapter.
	 */
	public class GetImageBannerIcon extends AsyncTask<String, Void, Boolean> {
		String pkg;

		protected void onPreExecute() {
		}

		public Boolean doInBackground(final String... args) {
			try {
				pkg = args[0];
				// A null or empty package argument skips the request and leaves an empty list, so
				// the task reports false.
				if (pkg == null || pkg.toString().equalsIgnoreCase("")) {
					Java_Grid_Utils.packArr2 = new ArrayList<>();
				} else {
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder()
							.url("http://appads.example/getappads.php?package=" + args[0])
							.get()
							.addHeader("Content-Type", "application/json")
							.addHeader("cache-control", "no-cache").build();
					// The list is reset before the call, so a failed request leaves it empty and
					// not holding an earlier result.
					Java_Grid_Utils.packArr2 = new ArrayList<>();
					try (Response response = client.newCall(request).execute()) {
						if (!response.isSuccessful()) {
							// Non-success HTTP codes are turned into an IOException, caught just
							// below, which leaves the list empty.
							throw new IOException("Unexpected code " + response);
						}
						String res = response.body().string();
						Java_Grid_Utils.packArr2 = getAppList(res);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (Java_Grid_Utils.packArr2.size() > 0) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				// Any other exception in the fetch path also reports false.
				return false;
			}
		}

		protected void onPostExecute(Boolean result) {
			Java_Grid_Utils.packageisLoad2 = result;
			try {
				if (Java_Grid_Utils.packArr2.size() > 0) {
					add_scroll.setVisibility(View.VISIBLE);
					rrad.setVisibility(View.VISIBLE);
					ivads.setVisibility(View.VISIBLE);
					// Setting the column count to the item count puts every item in a single row.
					// setDynamicWidth then widens the grid to fit that row.
					gridViewapps.setNumColumns(Java_Grid_Utils.packArr2.size());
					adapter = new SimpleAdapter2(Exit.this, pkg);
					// The list is shuffled on each load, so the promoted apps appear in a
					// different order each time.
					Collections.shuffle(Java_Grid_Utils.packArr2);
					gridViewapps.setAdapter(adapter);
					setDynamicWidth(gridViewapps);
				} else {
					// With no entries, the grid container and both ad views are hidden.
					add_scroll.setVisibility(View.GONE);
					ivads.setVisibility(View.GONE);
					rrad.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<String> installedList = new ArrayList<String>();
		try {
			for (int k = 0; k < Java_Grid_Utils.packArr2.size(); k++) {
				try {
					if (checkPackageExist(Java_Grid_Utils.packArr2.get(k).split("_")[0]))
						installedList.add(Java_Grid_Utils.packArr2.get(k));
				} catch (Exception e) {
				}
			}
			Java_Grid_Utils.packArr2.removeAll(installedList);
			Collections.shuffle(Java_Grid_Utils.packArr2);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * measure(0, 0) measures the first item with unspecified size in both directions, and its
	 * width is multiplied by the item count. For example, a 120 px item and 5 items give a 600 px
	 * grid. This assumes every item has the same width, and it returns early when no adapter is
	 * set.
	 */
	private void setDynamicWidth(GridView gridView) {
		ListAdapter gridViewAdapter = gridView.getAdapter();
		if (gridViewAdapter == null) {
			// pre-condition
			return;
		}

		int totalWidth = 0;
		int items = gridViewAdapter.getCount();
		View listItem = gridViewAdapter.getView(0, null, gridView);
		listItem.measure(0, 0);
		totalWidth = listItem.getMeasuredWidth() * items;

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = totalWidth;
		gridView.setLayoutParams(params);
	}

	/**
	 * getPackageInfo throws when the package is not installed; any exception here is treated as
	 * not installed.
	 */
	private boolean checkPackageExist(String pkg) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);

		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Expects an object of the form {"data":{"posts":[...]}} whose posts are strings, and keeps
	 * only those whose part before the first underscore is not installed. getJSONObject throws
	 * rather than returning null, so input without "data" or with bad JSON ends in the catch and
	 * returns an empty or partial list. Bad single items are skipped.
	 */
	private ArrayList<String> getAppList(String data) {

		ArrayList<String> arr = new ArrayList<>();
		try {
			JSONObject mainObject = new JSONObject(data);
			JSONObject dataObject = mainObject.getJSONObject("data");
			if (dataObject != null) {

				arr.clear();
				JSONArray array = dataObject.getJSONArray("posts");
				for (int i = 0; i < array.length(); i++) {
					try {
						if (!checkPackageExist(array.getString(i).split("_")[0]))
							arr.add(array.getString(i));

					} catch (Exception e) {
					}
				}
			}
		} catch (JSONException e) {
		}
		return arr;
	}

	/**
	 * Hides the grid container before any load, so nothing shows until the task finds entries.
	 * When offline, it hides the ad views and shows a toast instead of fetching.
	 */
	private void getAppIcons(String pkg) {
		add_scroll = findViewById(R.id.add_scroll1);
		add_scroll.setVisibility(View.GONE);
		gridViewapps = findViewById(R.id.gridView);
		rrad = findViewById(R.id.rrad);
		ivads = findViewById(R.id.ivads);
		if (isNetworkAvailable()) {
			try {

				new GetImageBannerIcon().execute(pkg);
			} catch (Exception e) {
			}
		} else {
			add_scroll.setVisibility(View.GONE);
			rrad.setVisibility(View.GONE);
			ivads.setVisibility(View.GONE);
			Toast.makeText(Exit.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {

		// Finishes only this activity, unlike the yes and no buttons.
		finish();

	}
}
