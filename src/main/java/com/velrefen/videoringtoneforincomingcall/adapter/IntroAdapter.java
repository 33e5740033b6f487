/*
 * Feeds a RecyclerView of intro pages from a list of IntroInfo items. Each row layout holds both a
 * guide view and a full-screen native ad container. Binding chooses one of the two per item. A
 * marker item shows the ad container and starts a shimmer while AdsNativeFullUtils loads an ad
 * into it. Any other item fills in the image, header and description. The list is kept by
 * reference, so later changes made by the caller show up in the count and in later binds.
 */
package com.velrefen.videoringtoneforincomingcall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.ads.AdsNativeFullUtils;
import com.velrefen.videoringtoneforincomingcall.ads.AdsVariable;
import com.velrefen.videoringtoneforincomingcall.databinding.IntroRowBinding;
import com.velrefen.videoringtoneforincomingcall.model.IntroInfo;
import com.velrefen.videoringtoneforincomingcall.util.Resizer;

import java.util.List;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {

    /**
     * The adapter reads this list at every bind and count and never copies it, so its size is the
     * page count.
     */
    private final List<IntroInfo> infoList;

    public IntroAdapter(List<IntroInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public IntroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IntroRowBinding binding = IntroRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new IntroViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final IntroViewHolder holder, int position) {

        // An item whose text is 100 marks the full-screen native ad page
        if(infoList.get(position).getInfoTxt() == 100){
            // Both branches set the visibility of both containers because a recycled holder keeps
            // whatever state its last page left behind.
            holder.binding.fullScreenRl.setVisibility(View.VISIBLE);
            holder.binding.introGuidRl.setVisibility(View.GONE);

            // A new AdsNativeFullUtils is built on every bind. The row's context is cast to
            // Activity below, so the RecyclerView must live inside an Activity or the cast throws.
            AdsNativeFullUtils ads = new AdsNativeFullUtils(holder.binding.getRoot().getContext());
            holder.binding.mainNativeFull.constraintAds.setBackground(ads.getRoundRectForBg());
            holder.binding.mainNativeFull.getRoot().setVisibility(View.VISIBLE);
            // The shimmer keeps running until the load callback fires: nextActivity reveals the ad
            // frame and hides the shimmer, and loadToFail hides the whole ad block instead.
            holder.binding.mainNativeFull.shimmerEffect.startShimmer();
            ads.callAdMobNative(AdsVariable.adsPreloadUtilsIntro,holder.binding.mainNativeFull.nativeView1.flNativeAds,AdsVariable.native_intro_full_screen, (Activity) holder.binding.getRoot().getContext(), new AdsNativeFullUtils.AdsInterface() {
                @Override
                public void nextActivity() {
                    holder.binding.mainNativeFull.nativeView1.flNativeAds.setVisibility(View.VISIBLE);
                    holder.binding.mainNativeFull.shimmerEffect.setVisibility(View.GONE);
                }

                @Override
                public void loadToFail() {
                    holder.binding.mainNativeFull.getRoot().setVisibility(View.GONE);
                }
            });
        }
        else{
            holder.binding.introGuidRl.setVisibility(View.VISIBLE);
            holder.binding.fullScreenRl.setVisibility(View.GONE);
            holder.binding.infoImg.setImageResource(infoList.get(holder.getAdapterPosition()).getInfoSrc());
            holder.binding.infoTxtHeader.setText(infoList.get(holder.getAdapterPosition()).getInfoHeader());
            // getInfoTxt is passed to setText(int), so it holds a string resource id, and the
            // marker check above compares that same value.
            holder.binding.infoTxtDesc.setText(infoList.get(holder.getAdapterPosition()).getInfoTxt());
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    protected static class IntroViewHolder extends RecyclerView.ViewHolder {

        IntroRowBinding binding;

        public IntroViewHolder(IntroRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The size is set once per holder in the constructor, not on each bind, so every page
            // that reuses this holder keeps the same 1080 by 800 image size.
            Resizer.setSize(binding.infoImg, 1080, 800, true);

        }
    }

}
