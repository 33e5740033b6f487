/*
 * Runs the onboarding pager, and on its last page clears the first-run flag and opens
 * PermissionPage. onCreate builds the page list and inserts one extra page before the final one
 * only when a preloaded full-screen native ad exists, the network is up and the intro ad id is not
 * "11". A page-change callback swaps the indicator image and button label. It is registered in
 * onResume and removed in onPause. The button handler uses the same list size to decide between
 * advancing and leaving. Back closes every task of the app instead of returning.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.adapter.IntroAdapter;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.ActivityIntroBinding;
import com.velrefen.videoringtoneforincomingcall.model.IntroInfo;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Resizer;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity {
    ActivityIntroBinding binding;
    /**
     * Page order here is the pager order; the last index marks the final page for the indicator,
     * the button label and the exit.
     */
    List<IntroInfo> infoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        infoList.add(new IntroInfo(R.drawable.guide_img_1, R.string.vrfic2, R.string.vrfic3));
        infoList.add(new IntroInfo(R.drawable.guide_img_2, R.string.vrfic4, R.string.vrfic5));
        if (AdsVariable.adsPreloadUtilsIntro != null && AdsVariable.adsPreloadUtilsIntro.fullNativeAdmob != null) {
            Log.d("TAG", "onCreate: " +infoList.size());


            // The extra page passes 100 for both text fields instead of string resources, so the
            // list grows from 3 pages to 4 and the final text page moves from index 2 to index 3.
            if (isNetworkAvailable() && !AdsVariable.native_intro_full_screen.equals("11")) {
                infoList.add(new IntroInfo(R.drawable.guide_img_3,100,100));

            }
        }
        infoList.add(new IntroInfo(R.drawable.guide_img_3, R.string.vrfic6, R.string.vrfic7));
        Resizer.getheightandwidth(IntroActivity.this);
        Resizer.setSize(binding.indicator, 139, 35, true);
        Resizer.setSize(binding.nextDoneTxt, 242, 144, true);
        IntroAdapter adapter = new IntroAdapter(infoList);
        binding.infoPager.setAdapter(adapter);
        binding.nextDoneTxt.setOnClickListener(view -> {
            // With 4 pages the exit happens at index 3; with 3 pages it happens at index 2.
            if (binding.infoPager.getCurrentItem() == infoList.size() - 1) {
                SpManager.setIsFirstTime(false);
                Intent intent = new Intent(IntroActivity.this, PermissionPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // Math.min keeps the target index inside the list, so it can never point past the
                // last page.
                binding.infoPager.setCurrentItem(Math.min(binding.infoPager.getCurrentItem() + 1, infoList.size() - 1), true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; every app task is finished and removed instead, so Back here leaves
        // the app rather than popping this screen.
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null && tasks.size() > 0) {
                for (ActivityManager.AppTask task : tasks) {
                    task.finishAndRemoveTask();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is attached only between onResume and onPause, so indicator and label
        // updates happen only while the screen is in front.
        binding.infoPager.registerOnPageChangeCallback(onPageChangeCallback);
    }

    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Index 0 and 1 get the first two indicators, the last index gets the third, and any
            // other index gets the second. For example, the ad page at index 2 of 4 shows the
            // second indicator, while index 2 of 3 is last and shows the third.
            Glide.with(IntroActivity.this).load(position == 0 ? R.drawable.guide_1_indicator : position == 1 ? R.drawable.guide_2_indicator : position == infoList.size() - 1 ? R.drawable.guide_3_indicator : R.drawable.guide_2_indicator).into(binding.indicator);
            // The last page gets the vrfic9 label; every other page gets vrfic8.
            binding.nextDoneTxt.setText(position == infoList.size() - 1 ?
                    R.string.vrfic9
                    : R.string.vrfic8);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        binding.infoPager.unregisterOnPageChangeCallback(onPageChangeCallback);
    }
}
