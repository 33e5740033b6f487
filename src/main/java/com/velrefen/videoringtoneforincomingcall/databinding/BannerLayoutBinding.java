/*
 * Holds typed references to the views of the banner_layout resource: a ConstraintLayout root with
 * a call-to-action text, an ad container frame, a RelativeLayout and a shimmer layout. The inflate
 * overloads build the tree and pass it to bind, and bind can also wrap a view inflated elsewhere.
 * bind looks up each required child once into a final field and throws if any is absent, so
 * callers never repeat lookups.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class BannerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adCallToAction;

    @NonNull
    public final FrameLayout adViewContainer;

    @NonNull
    public final RelativeLayout adsLay;

    @NonNull
    public final ConstraintLayout contrain;

    @NonNull
    public final ShimmerFrameLayout shimmerEffect;

    private BannerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adCallToAction,
            @NonNull FrameLayout adViewContainer, @NonNull RelativeLayout adsLay, @NonNull ConstraintLayout contrain,
            @NonNull ShimmerFrameLayout shimmerEffect) {
        this.rootView = rootView;
        this.adCallToAction = adCallToAction;
        this.adViewContainer = adViewContainer;
        this.adsLay = adsLay;
        this.contrain = contrain;
        this.shimmerEffect = shimmerEffect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so the returned root is detached and gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params and attachment happens
        // below; when attachToParent is true, parent must be non-null because addView is called on
        // it.
        View root = inflater.inflate(R.layout.banner_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so a break leaves id at the first missing view;
        // if ads_lay is absent, the message ends in id/ads_lay and the shimmer lookup never runs.
        missingId: {
            id = R.id.ad_call_to_action;
            TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_view_container;
            FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (adViewContainer == null) {
                break missingId;
            }

            id = R.id.ads_lay;
            RelativeLayout adsLay = ViewBindings.findChildViewById(rootView, id);
            if (adsLay == null) {
                break missingId;
            }

            // Taken from the root by cast, not looked up; a root that is not a ConstraintLayout
            // throws ClassCastException here instead of the missing-view exception.
            ConstraintLayout contrain = (ConstraintLayout) rootView;

            id = R.id.shimmerEffect;
            ShimmerFrameLayout shimmerEffect = ViewBindings.findChildViewById(rootView, id);
            if (shimmerEffect == null) {
                break missingId;
            }

            return new BannerLayoutBinding((ConstraintLayout) rootView, adCallToAction, adViewContainer,
                    adsLay, contrain, shimmerEffect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
