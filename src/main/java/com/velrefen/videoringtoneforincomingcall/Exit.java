/*
 * Shows the app's exit screen, which has a star-rating prompt, a row of promoted apps and two
 * buttons that close the app. A rating GIF plays once through Glide and is then replaced by five
 * stars. Tapping a star sets `rating`, and `submit` reads that value to open the store page, thank
 * the user or ask for a star. `onCreate` calls `getAppIcons`, which starts `GetImageBannerIcon` to
 * fetch a package list on a worker thread into the shared static `packArr2`. `onPostExecute` then
 * fills the grid, and `onResume` later drops any listed packages that have since been installed
 * and reshuffles the rest.
 */
package com.velrefen.videoringtoneforincomingcall;

import static com.velrefen.videoringtoneforincomingcall.appicon.Java_Grid_Utils.packArr2;
import static com.velrefen.videoringtoneforincomingcall.appicon.Java_Grid_Utils.packageisLoad2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrefen.ResizeHelper;
import com.velrefen.videoringtoneforincomingcall.appicon.SimpleAdapter2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exit extends Activity {
    ImageView exitlogo, exittxt, rate_gif1;
    ImageView s1, s2, s3, s4, s5;
    ImageView no, submit, yes;
    ConstraintLayout liner_rate;
    LinearLayout lay;
    /**
     * Holds -1 when no star is chosen, 0 after tapping one to three stars and 1 after four or
     * five; `submit` acts on it and resets it to -1.
     */
    int rating = -1;
    Context mCon;
    private SimpleAdapter2 adapter;
    private GridView gridViewapps;


    private boolean isFirstDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit);
        mCon = this;

        // Runs before the other views are looked up because `getAppIcons` finds its own views and
        // starts the fetch; `adapter` stays null until that task's `onPostExecute` builds it.
        getAppIcons(getResources().getString(R.string.app_icon_packagename_exitscreen));
        yes = findViewById(R.id.ivok);
        lay = findViewById(R.id.lay);
        exitlogo = findViewById(R.id.exitlogo);
        exittxt = findViewById(R.id.exittxt);

        rate_gif1 = findViewById(R.id.rate_gif1);
        submit = findViewById(R.id.submit);
        no = findViewById(R.id.no);
        liner_rate = findViewById(R.id.liner_rate);

        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);
        s4 = findViewById(R.id.s4);
        s5 = findViewById(R.id.s5);

        ResizeHelper.getHeightAndWidth(Exit.this);
        ResizeHelper.setSize(exitlogo, 443, 194, true);
        ResizeHelper.setSize(exittxt, 468, 174, true);
        ResizeHelper.setSize(rate_gif1, 421, 76, true);
        ResizeHelper.setSize(liner_rate, 421, 76, true);
        ResizeHelper.setSize(s1, 78, 76, true);
        ResizeHelper.setSize(s2, 78, 76, true);
        ResizeHelper.setSize(s3, 78, 76, true);
        ResizeHelper.setSize(s4, 78, 76, true);
        ResizeHelper.setSize(s5, 78, 76, true);
        ResizeHelper.setSize(no, 300, 115, true);
        ResizeHelper.setSize(submit, 300, 115, true);
        ResizeHelper.setSize(yes, 480, 104, true);
        ResizeHelper.setHeight(this, lay, 200);


        // Sets the loop count to 1 and registers an end callback, so after a single play the GIF
        // is hidden and the star row takes its place; returning false lets Glide still draw the
        // GIF into `rate_gif1`.
        Glide.with(this)
                .asGif()
                .load(R.drawable.rate_us)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; since the GIF then
                        // never finishes, the star row appears only when `rate_gif1` or a star is
                        // tapped.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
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
                })
                .into(rate_gif1);

        // Lets the user skip the animation and reach the stars at once.
        rate_gif1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_gif1.setVisibility(View.INVISIBLE);
                liner_rate.setVisibility(View.VISIBLE);
            }
        });
        // Stars one to three also reveal the row, so they work even while the GIF is still
        // showing; each clears all stars and then fills up to the tapped one, e.g. tapping `s3`
        // fills `s1` to `s3`.
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_gif1.setVisibility(View.INVISIBLE);
                liner_rate.setVisibility(View.VISIBLE);

                rating = 0;
                //No Thank You
                disableAllStars();
                s1.setImageResource(R.drawable.star_press);

            }
        });
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_gif1.setVisibility(View.INVISIBLE);
                liner_rate.setVisibility(View.VISIBLE);

                rating = 0;
                //No Thank You
                disableAllStars();
                s1.setImageResource(R.drawable.star_press);
                s2.setImageResource(R.drawable.star_press);
            }
        });
        s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_gif1.setVisibility(View.INVISIBLE);
                liner_rate.setVisibility(View.VISIBLE);

                rating = 0;
                //No Thank You
                disableAllStars();
                s1.setImageResource(R.drawable.star_press);
                s2.setImageResource(R.drawable.star_press);
                s3.setImageResource(R.drawable.star_press);
            }
        });
        // Four or five stars mark the choice as a real rating (1), which sends the user to the
        // store on submit; unlike stars one to three, these do not change visibility.
        s4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                //Rate US
                disableAllStars();
                s1.setImageResource(R.drawable.star_press);
                s2.setImageResource(R.drawable.star_press);
                s3.setImageResource(R.drawable.star_press);
                s4.setImageResource(R.drawable.star_press);
            }
        });
        s5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                //Rate US
                disableAllStars();
                s1.setImageResource(R.drawable.star_press);
                s2.setImageResource(R.drawable.star_press);
                s3.setImageResource(R.drawable.star_press);
                s4.setImageResource(R.drawable.star_press);
                s5.setImageResource(R.drawable.star_press);
            }
        });
        // Branches on `rating`: 1 opens the store, 0 shows a thank-you, and -1 asks for a star and
        // keeps the current state.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating == 1) {
                    //Rate
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    rating = -1;
                    disableAllStars();
                } else if (rating == 0) {
                    //No Thank You
                    Toast.makeText(mCon, "Thanks For FeedBack", Toast.LENGTH_SHORT).show();
                    rating = -1;
                    disableAllStars();
                } else {
                    Toast.makeText(mCon, "Please Select at least one Star.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // `finishAffinity` closes this activity and every activity below it in the task, so both
        // `no` and `yes` leave the app entirely.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }

    /**
     * Resets all five stars to the unpressed image; the star handlers call it before filling so
     * that a lower choice clears higher stars.
     */
    private void disableAllStars() {
        s1.setImageResource(R.drawable.star_unpress);
        s2.setImageResource(R.drawable.star_unpress);
        s3.setImageResource(R.drawable.star_unpress);
        s4.setImageResource(R.drawable.star_unpress);
        s5.setImageResource(R.drawable.star_unpress);
    }

    /**
     * Packages installed while the user was away are collected first and removed after the loop,
     * because removing during index-based iteration would shift entries and skip some. The outer
     * catch also swallows the failure when `adapter` is still null because the fetch has not
     * finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> temp = new ArrayList<>();
        try {
            for (int i = 0; i < packArr2.size(); i++) {
                try {
                    // Each entry's package name is the part before the first "_", e.g. "com.a.b_x"
                    // is checked as "com.a.b".
                    if (checkPackageExist(packArr2.get(i).split("_")[0])) {
                        temp.add(packArr2.get(i));
                    }
                } catch (Exception e) {
                }
            }
            packArr2.removeAll(temp);
            Collections.shuffle(packArr2);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }

    }

    /**
     * Measures the first item with `measure(0, 0)` (unspecified size) and multiplies by the count,
     * e.g. 120 px × 5 items = 600 px, making the grid as wide as all of its columns; this assumes
     * every item has the first item's width.
     */
    private void setDynamicWidth(GridView gv) {
        ListAdapter ada = gv.getAdapter();

        if (ada == null) {
            return;
        }
        int numItems = ada.getCount();
        View listItem = ada.getView(0, null, gv);
        listItem.measure(0, 0);
        int totalItemWidth = listItem.getMeasuredWidth() * numItems;

        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.width = totalItemWidth;
        gv.setLayoutParams(params);
    }

    /**
     * `getPackageInfo` throws when the package is not installed; any exception is treated as not
     * installed.
     */
    private boolean checkPackageExist(String pName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(pName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Expects a JSON object shaped like {"data":{"posts":[...]}} and keeps only the post strings
     * whose package prefix is not installed. A missing key or malformed JSON yields an empty list,
     * and a bad single entry is skipped.
     */
    private ArrayList<String> getAppList(String response) {
        ArrayList<String> pkgList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                pkgList.clear();
                JSONArray posts = data.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    try {
                        if (!checkPackageExist(posts.getString(i).split("_")[0])) {
                            pkgList.add(posts.getString(i));
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        } catch (JSONException jsonException) {
        }
        return pkgList;
    }

    /**
     * `doInBackground` runs the blocking HTTP call off the main thread and writes the static
     * `packArr2`; `onPostExecute` then runs on the main thread to update the views.
     */
    public class GetImageBannerIcon extends AsyncTask<String, Void, Boolean> {
        String pkg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... param) {
            try {
                pkg = param[0];

                if (param[0] != null && !param[0].toString().equalsIgnoreCase("")) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("http://ads.example/getappads.php?package=" + param[0])
                            .get()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("cache-control", "no-cache")
                            .build();
                    // Clears the list before the request so that a failed call leaves it empty
                    // rather than holding a previous result.
                    packArr2 = new ArrayList<>();
                    try (Response response = client.newCall(request).execute()) {

                        // Non-success responses are turned into an IOException and caught below,
                        // leaving `packArr2` empty.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        packArr2 = getAppList(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    packArr2 = new ArrayList<>();
                }
                // Returns true only when at least one uninstalled package remains after filtering.
                if (packArr2.size() > 0) {
                    return true;
                } else return false;
            } catch (Exception e) {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean s) {
            // Publishes the outcome to the shared static flag in `Java_Grid_Utils`.
            packageisLoad2 = s;

            try {
                if (packArr2.size() > 0) {
                    add_scroll.setVisibility(View.VISIBLE);
                    rrad.setVisibility(View.VISIBLE);
                    ivads.setVisibility(View.VISIBLE);
                    // Sets one column per package so the grid forms a single row.
                    // `setDynamicWidth` must run after `setAdapter` because it reads the adapter
                    // back from the grid and returns early if there is none.
                    gridViewapps.setNumColumns(packArr2.size());
                    adapter = new SimpleAdapter2(Exit.this, pkg);
                    Collections.shuffle(packArr2);
                    gridViewapps.setAdapter(adapter);
                    setDynamicWidth(gridViewapps);
                } else {
                    add_scroll.setVisibility(View.GONE);
                    ivads.setVisibility(View.GONE);
                    rrad.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {

            }

        }
    }

    private LinearLayout add_scroll;
    private RelativeLayout rrad;
    private ImageView ivads;

    /**
     * Hides the promo area first; it becomes visible only if the task finds packages. When
     * offline, no task starts, so `adapter` stays null for the life of the screen.
     */
    private void getAppIcons(String packageName) {
        add_scroll = findViewById(R.id.add_scroll1);
        add_scroll.setVisibility(View.GONE);
        gridViewapps = findViewById(R.id.gridView);
        rrad = findViewById(R.id.rrad);
        ivads = findViewById(R.id.ivads);

        if (isNetworkAvailable()) {
            try {
                GetImageBannerIcon getImageBanner = new GetImageBannerIcon();
                getImageBanner.execute(packageName);
            } catch (Exception ignored) {
            }
        } else {
            add_scroll.setVisibility(View.GONE);
            rrad.setVisibility(View.GONE);
            ivads.setVisibility(View.GONE);
            Toast.makeText(Exit.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            activeNetworkInfo.isConnected();
        }
        final android.net.NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Finishes only this activity, unlike `yes` and `no`, which close the whole task.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
