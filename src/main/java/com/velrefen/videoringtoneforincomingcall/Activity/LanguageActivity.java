/*
 * Lets the user pick an app language, stages the choice, and commits it when save is tapped. It
 * then continues to IntroActivity when the Type extra is 1 (the default), or otherwise restarts
 * DEV_ST_MainActivity in a cleared task. On the Type 1 path it hides back and preloads the intro
 * full-screen native ad into AdsVariable.introPreload. On first run it also preloads a second
 * language native ad, retrying with the normal id when the high id yields nothing, and then
 * preloads adsPreloadUtilsIntro, which IntroActivity checks. When online, a native ad from
 * languagePreload is shown at once; on first run the first list tap replaces it with the second
 * preloaded ad. Choices go to SpManager's snip code and become the language code only on save.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.adapter.LanguageAdapter;
import com.velrefen.videoringtoneforincomingcall.ads.AdsNativeBigUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsPreloadUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.ActivityLanguageBinding;
import com.velrefen.videoringtoneforincomingcall.model.LanguageModel;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;
import com.velrefen.videoringtoneforincomingcall.util.Resizer;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {
    ActivityLanguageBinding binding;
    LanguageAdapter languageAdapter;
    ArrayList<LanguageModel> language_list = new ArrayList<>();
    /**
     * Time of the last accepted save tap, from SystemClock.elapsedRealtime, used for the
     * one-second debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Ensures the second native ad is swapped in at most once per activity instance, on the first
     * qualifying tap.
     */
    boolean isFirstClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());




        // A missing Type extra reads as 1, so an intent without it follows the onboarding path.
        if(getIntent().getIntExtra("Type",1) == 1){
            AdsVariable.introPreload = new AdsPreloadUtils(LanguageActivity.this);
            AdsVariable.introPreload.callPreloadFullNative(AdsVariable.native_intro_full_screen);

            binding.back.setVisibility(View.GONE);

        }else {
            binding.back.setVisibility(View.VISIBLE);
        }

        // When this is not the first run, save is shown at once; on first run it stays invisible,
        // keeping its space, until an item is tapped.
        if (!SpManager.getIsFirstTime()) {
            binding.save.setVisibility(View.VISIBLE);
        } else {
            binding.save.setVisibility(View.INVISIBLE);
        }

        if (SpManager.getIsFirstTime()) {
            AdsVariable.adsPreloadUtilsLanguage2 = new AdsPreloadUtils(LanguageActivity.this);
            // nextActivity runs once the high-id preload attempt finishes; a null bigNativeAdmob
            // at that point means no ad was obtained.
            AdsVariable.adsPreloadUtilsLanguage2.callCustomPreloadBigNative(AdsVariable.native_language_second_high, new AdsPreloadUtils.FullscreenAds() {
                @Override
                public void nextActivity() {
                    // A fresh preloader with both fields cleared replaces the failed one, then
                    // retries with the normal id; its completion only triggers the intro preload.
                    if(AdsVariable.adsPreloadUtilsLanguage2.bigNativeAdmob == null){
                        AdsVariable.adsPreloadUtilsLanguage2 = new AdsPreloadUtils(LanguageActivity.this);
                        AdsVariable.adsPreloadUtilsLanguage2.bigNativeAdmob = null;
                        AdsVariable.adsPreloadUtilsLanguage2.bigNativeAdLoader = null;
                        AdsVariable.adsPreloadUtilsLanguage2.callCustomPreloadBigNative(AdsVariable.native_language_second, new AdsPreloadUtils.FullscreenAds() {
                            @Override
                            public void nextActivity() {
                                // In both branches the intro full-screen ad is preloaded only when
                                // online and when its id is not "11".
                                if (isNetworkAvailable() && !AdsVariable.native_intro_full_screen.equals("11")) {
                                    AdsVariable.adsPreloadUtilsIntro = new AdsPreloadUtils(LanguageActivity.this);
                                    AdsVariable.adsPreloadUtilsIntro.callPreloadFullNative(AdsVariable.native_intro_full_screen);
                                }
                            }
                        });
                    }else{
                        if (isNetworkAvailable() && !AdsVariable.native_intro_full_screen.equals("11")) {
                            AdsVariable.adsPreloadUtilsIntro = new AdsPreloadUtils(LanguageActivity.this);
                            AdsVariable.adsPreloadUtilsIntro.callPreloadFullNative(AdsVariable.native_intro_full_screen);
                        }
                    }
                }
            });
        }
        // Offline, the whole native container is hidden and no ad request is made.
        if (isNetworkAvailable()) {
            AdsNativeBigUtils adsNativeBigUtils = new AdsNativeBigUtils(this);
            binding.mainNative.constraintAds.setBackground(adsNativeBigUtils.getRoundRectForBg());
            binding.mainNative.getRoot().setVisibility(View.VISIBLE);
            binding.mainNative.shimmerEffect.startShimmer();
            // Shimmer runs until nextActivity reveals the ad frame and hides it; loadToFail hides
            // the entire container.
            adsNativeBigUtils.callAdMobNative(AdsVariable.languagePreload, binding.mainNative.nativeView1.flNativeAds, AdsVariable.new_native_launguage, LanguageActivity.this, new AdsNativeBigUtils.AdsInterface() {
                @Override
                public void nextActivity() {
                    binding.mainNative.nativeView1.flNativeAds.setVisibility(View.VISIBLE);
                    binding.mainNative.shimmerEffect.setVisibility(View.GONE);
                }

                @Override
                public void loadToFail() {
                    binding.mainNative.getRoot().setVisibility(View.GONE);
                }
            });
        } else {
            binding.mainNative.getRoot().setVisibility(View.GONE);
        }
        Resizer.getheightandwidth(LanguageActivity.this);
        Resizer.setSize(binding.header, 1080, 160, true);
        Resizer.setSize(binding.save, 50, 50, true);
        Resizer.setSize(binding.back, 80, 110, true);
        Resizer.setMargins(binding.save, 50, 0, 50, 0);
        Resizer.setMargins(binding.back, 50, 0, 50, 0);
        binding.back.setOnClickListener(view -> onBackPressed());
        binding.save.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // ignore taps within one second of the previous one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;

                }
                // Only accepted taps update the timestamp. For example, taps at 0 ms, 600 ms and
                // 1100 ms: the second is ignored, and the third passes because 1100 - 0 is at
                // least 1000.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Commits the staged snip code. Outside first run, save can be tapped with no new
                // pick, and then whatever snip value was stored before is committed.
                SpManager.setLanguageCode(SpManager.getLanguageCodeSnip());
                if (getIntent().getIntExtra("Type", 1) == 1) {
                    startActivity(new Intent(LanguageActivity.this, IntroActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(LanguageActivity.this, DEV_ST_MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the existing task, so the main
                    // screen starts as the only activity in it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Both branches add the same 19 entries, English first; the isIndian order moves Hindi and
        // Punjabi up right after English, while the other order keeps them alphabetical.
        if (SpManager.isIndian()) {
            language_list.add(new LanguageModel(R.drawable.english, "English (Default)", "en", false));

            //india
            language_list.add(new LanguageModel(R.drawable.hindi, "Hindi (हिंदी)", "hi", false));
            language_list.add(new LanguageModel(R.drawable.punjabi, "Punjabi (ਪੰਜਾਬੀ)", "pa", false));
            //global
            language_list.add(new LanguageModel(R.drawable.arabic, "Arabic (عربي)", "ar", false));
            language_list.add(new LanguageModel(R.drawable.chinese, "Chinese (中文)", "zh", false));
            language_list.add(new LanguageModel(R.drawable.dutch, "Dutch (Nederlands)", "nl", false));
            language_list.add(new LanguageModel(R.drawable.french, "French (Français)", "fr", false));
            language_list.add(new LanguageModel(R.drawable.german, "German (Deutsch)", "de", false));
            language_list.add(new LanguageModel(R.drawable.indonesian, "Indonesian (Indonesia)", "in", false));
            language_list.add(new LanguageModel(R.drawable.italian, "Italian (Italiana)", "it", false));
            language_list.add(new LanguageModel(R.drawable.japanese, "Japanese (日本語)", "ja", false));
            language_list.add(new LanguageModel(R.drawable.korean, "Korean (한국인)", "ko", false));
            language_list.add(new LanguageModel(R.drawable.malaysian, "Malaysian (Malaysia)", "ms", false));
            language_list.add(new LanguageModel(R.drawable.portuguese, "Portuguese (Português)", "pt", false));
            language_list.add(new LanguageModel(R.drawable.russian, "Russian (Русский)", "ru", false));
            language_list.add(new LanguageModel(R.drawable.spanish, "Spanish (Española)", "es", false));
            language_list.add(new LanguageModel(R.drawable.thai, "Thai (แบบไทย)", "th", false));
            language_list.add(new LanguageModel(R.drawable.turkish, "Turkish (Türkçe)", "tr", false));
            language_list.add(new LanguageModel(R.drawable.vietnamese, "Vietnamese (Tiếng Việt)", "vi", false));
        } else {
            language_list.add(new LanguageModel(R.drawable.english, "English (Default)", "en", false));
            //global
            language_list.add(new LanguageModel(R.drawable.arabic, "Arabic (عربي)", "ar", false));
            language_list.add(new LanguageModel(R.drawable.chinese, "Chinese (中文)", "zh", false));
            language_list.add(new LanguageModel(R.drawable.dutch, "Dutch (Nederlands)", "nl", false));
            language_list.add(new LanguageModel(R.drawable.french, "French (Français)", "fr", false));
            language_list.add(new LanguageModel(R.drawable.german, "German (Deutsch)", "de", false));
            language_list.add(new LanguageModel(R.drawable.hindi, "Hindi (हिंदी)", "hi", false));
            language_list.add(new LanguageModel(R.drawable.indonesian, "Indonesian (Indonesia)", "in", false));
            language_list.add(new LanguageModel(R.drawable.italian, "Italian (Italiana)", "it", false));
            language_list.add(new LanguageModel(R.drawable.japanese, "Japanese (日本語)", "ja", false));
            language_list.add(new LanguageModel(R.drawable.korean, "Korean (한국인)", "ko", false));
            language_list.add(new LanguageModel(R.drawable.malaysian, "Malaysian (Malaysia)", "ms", false));
            language_list.add(new LanguageModel(R.drawable.portuguese, "Portuguese (Português)", "pt", false));
            language_list.add(new LanguageModel(R.drawable.punjabi, "Punjabi (ਪੰਜਾਬੀ)", "pa", false));
            language_list.add(new LanguageModel(R.drawable.russian, "Russian (Русский)", "ru", false));
            language_list.add(new LanguageModel(R.drawable.spanish, "Spanish (Española)", "es", false));
            language_list.add(new LanguageModel(R.drawable.thai, "Thai (แบบไทย)", "th", false));
            language_list.add(new LanguageModel(R.drawable.turkish, "Turkish (Türkçe)", "tr", false));
            language_list.add(new LanguageModel(R.drawable.vietnamese, "Vietnamese (Tiếng Việt)", "vi", false));

        }
        languageAdapter = new LanguageAdapter(LanguageActivity.this, language_list, new LanguageAdapter.setonclick() {
            @Override
            public void onItemclick(int pos) {
                // Stages the tapped row's code and marks a selection made; notifyDataSetChanged
                // redraws every row so the adapter can reflect the new choice.
                SpManager.setLanguageCodeSnip(language_list.get(pos).getId());
                SpManager.setLanguageSelected(true);
                languageAdapter.notifyDataSetChanged();
                binding.save.setVisibility(View.VISIBLE);


                if (SpManager.getIsFirstTime()) {
                    // The swap happens only on first run, only if the second ad was preloaded
                    // successfully, and only once thanks to isFirstClick.
                    if(AdsVariable.adsPreloadUtilsLanguage2!=null && AdsVariable.adsPreloadUtilsLanguage2.bigNativeAdmob != null && isFirstClick){
                        isFirstClick = false;
                        AdsNativeBigUtils adsNativeBigUtils = new AdsNativeBigUtils(LanguageActivity.this);
                        binding.mainNative.constraintAds.setBackground(adsNativeBigUtils.getRoundRectForBg());
                        binding.mainNative.getRoot().setVisibility(View.VISIBLE);
                        binding.mainNative.shimmerEffect.startShimmer();
                        String id;
                        // Uses the same rule as the preload: a high id of "11" means the normal id
                        // is used; otherwise the high id is used.
                        if (AdsVariable.native_language_second_high.equals("11")) {
                            id = AdsVariable.native_language_second;
                        } else {
                            id = AdsVariable.native_language_second_high;
                        }
                        adsNativeBigUtils.callAdMobNative(AdsVariable.adsPreloadUtilsLanguage2,binding.mainNative.nativeView1.flNativeAds, id, LanguageActivity.this, new AdsNativeBigUtils.AdsInterface() {
                            @Override
                            public void nextActivity() {
                                binding.mainNative.nativeView1.flNativeAds.setVisibility(View.VISIBLE);
                                binding.mainNative.shimmerEffect.setVisibility(View.GONE);

                            }

                            @Override
                            public void loadToFail() {
                                binding.mainNative.getRoot().setVisibility(View.GONE);
                            }
                        });
                    }


                }
            }
        });
        // Rows are sized independently of content changes, so notifyDataSetChanged does not force
        // a re-measure of the list itself.
        binding.languageLayout.setHasFixedSize(true);
        binding.languageLayout.setLayoutManager(new LinearLayoutManager(LanguageActivity.this));
        binding.languageLayout.setAdapter(languageAdapter);
    }

    @Override
    public void onBackPressed() {
        // On the Type 1 path Back closes every app task and exits; on any other path it just
        // finishes, returning to the previous screen.
        if (getIntent().getIntExtra("Type", 1) == 1) {
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
                List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                if (tasks != null && tasks.size() > 0) {
                    for (ActivityManager.AppTask task : tasks) {
                        task.finishAndRemoveTask();
                    }
                }
            }
        } else {
            finish();
        }
    }
}
