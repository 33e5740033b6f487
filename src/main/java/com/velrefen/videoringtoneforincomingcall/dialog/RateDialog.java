/*
 * Full-screen, non-cancelable rating dialog in which a GIF plays once and then gives way to a row
 * of five stars. Tapping a star stores the rating and redraws the stars. Submit with no star shows
 * a prompt and keeps the dialog open, 1 to 3 stars thanks the user, and 4 or 5 opens the store
 * listing and saves a "rated" flag in the default shared preferences. Submit with a rating and the
 * no button both dismiss the dialog and then call the listener's onComplete.
 */
package com.velrefen.videoringtoneforincomingcall.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velrefen.ResizeHelper;
import com.velrefen.videoringtoneforincomingcall.R;

public class RateDialog extends Dialog implements View.OnClickListener {
    ImageView no, submit;
    ImageView s1, s2, s3, s4, s5, rate_gif1, exitlogo, exittxt;
    ConstraintLayout liner_rate;
    RelativeLayout rel;
    /**
     * Holds -1 until updateRates stores the chosen star count, 1 to 5.
     */
    int rating = -1;
    private final onRateListener listener;
    private LinearLayout starContainer;

    public RateDialog(Context context, onRateListener listener) {
        super(context, R.style.Theme_Transparent);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The back key and taps outside do not close the dialog, so it closes only through submit
        // or no, which are the paths that reach onComplete.
        setCancelable(false);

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
        rel = findViewById(R.id.rel);

        s1.setOnClickListener(this);
        s2.setOnClickListener(this);
        s3.setOnClickListener(this);
        s4.setOnClickListener(this);
        s5.setOnClickListener(this);
        submit.setOnClickListener(this);
        no.setOnClickListener(this);
        // getHeightAndWidth runs before any setSize call; rate_gif1 and liner_rate get the same
        // size so the star row takes the GIF's place when their visibility swaps.
        ResizeHelper.getHeightAndWidth(getContext());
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
        ResizeHelper.setSize(rel, 948, 848, true);

        Glide.with(getContext()).asGif().load(R.drawable.rate_us).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loop count of 1 plays the GIF once, and its end callback swaps in the stars;
                // both listener methods return false so Glide still puts the image into rate_gif1
                // itself.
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
        // Tapping the GIF skips straight to the stars, making the same swap as the end of the
        // animation.
        rate_gif1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_gif1.setVisibility(View.INVISIBLE);
                liner_rate.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openPlayStore() {
        // The market: URI targets the store app, and the flags launch it as its own task kept out
        // of history; if nothing handles it, the web listing is opened without those flags.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }

    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on the five stars, submit and no, so the final branch
        // always matches a star and rate never stays 0 there.
        int rate = 0;
        if (view.getId() == R.id.submit) {
            // rating stays below 1 until a star is chosen
            if (rating <= 0) {
                Toast.makeText(getContext(), "Please rate first to submit", Toast.LENGTH_SHORT).show();
                return;
            } else if (rating <= 3) {
                //show feedback
                Toast.makeText(getContext(), "Thanks for feedback", Toast.LENGTH_SHORT).show();

            } else {
                //rate on playstore
                openPlayStore();
            }

            // Only 4 or 5 saves the flag; a rating of 3, for example, shows the thanks toast,
            // saves nothing, dismisses the dialog and calls onComplete.
            if (rating == 4 | rating == 5) PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("rated", true).apply();
            dismiss();
            if (listener != null) listener.onComplete();

        } else if (view.getId() == R.id.no) {
            dismiss();
            if (listener != null) listener.onComplete();
        } else {
            // Tapping s3 gives rate 3, and updateRates then shows s1 to s3 as pressed and s4 and
            // s5 as unpressed.
            if (view.getId() == R.id.s1) rate = 1;
            else if (view.getId() == R.id.s2) rate = 2;
            else if (view.getId() == R.id.s3) rate = 3;
            else if (view.getId() == R.id.s4) rate = 4;
            else if (view.getId() == R.id.s5) rate = 5;
            updateRates(rate);
        }
    }

    private void updateRates(int rating) {
        // The parameter shadows the field, so this.rating is the stored value that submit later
        // checks.
        this.rating = rating;
        // Star n is drawn pressed when the rating is at least n; the last star uses == instead,
        // which gives the same result because ratings never exceed 5.
        s1.setImageResource(rating >= 1 ? R.drawable.star_press : R.drawable.star_unpress);
        s2.setImageResource(rating >= 2 ? R.drawable.star_press : R.drawable.star_unpress);
        s3.setImageResource(rating >= 3 ? R.drawable.star_press : R.drawable.star_unpress);
        s4.setImageResource(rating >= 4 ? R.drawable.star_press : R.drawable.star_unpress);
        s5.setImageResource(rating == 5 ? R.drawable.star_press : R.drawable.star_unpress);

    }

    /**
     * Called after the dialog is dismissed through submit or no, whatever rating was given.
     */
    public interface onRateListener {
        void onComplete();
    }
}
