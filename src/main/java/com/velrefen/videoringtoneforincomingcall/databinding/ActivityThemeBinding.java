/*
 * Binds activity_theme to typed fields: the back and gallery images, the included banner wrapped
 * as BannerLayoutBinding, the rcvbg RecyclerView and the toolbar. inflate builds the view tree and
 * hands the root to bind, which checks back, gallery, mainbanner, rcvbg and toolbar in that order.
 * The first view that is absent ends the search and is named in a NullPointerException.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Typed references to the views of activity_theme, including the nested banner as its own
 * binding.
 */
public final class ActivityThemeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView gallery;

    @NonNull
    public final BannerLayoutBinding mainbanner;

    @NonNull
    public final RecyclerView rcvbg;

    @NonNull
    public final RelativeLayout toolbar;

    private ActivityThemeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView gallery, @NonNull BannerLayoutBinding mainbanner, @NonNull RecyclerView rcvbg,
            @NonNull RelativeLayout toolbar) {
        this.rootView = rootView;
        this.back = back;
        this.gallery = gallery;
        this.mainbanner = mainbanner;
        this.rcvbg = rcvbg;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent layout params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; parent only shapes the root's layout params,
        // and the branch below does the single add.
        View root = inflater.inflate(R.layout.activity_theme, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityThemeBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so a break leaves exactly the missing view's id
        // for the message.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.gallery;
            // gallery is checked right after back, and if both are missing only back is reported,
            // since the first break ends the block.
            ImageView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            // mainbanner is an included banner layout, found by id and then bound as a
            // BannerLayoutBinding.
            id = R.id.mainbanner;
            View mainbanner = ViewBindings.findChildViewById(rootView, id);
            if (mainbanner == null) {
                break missingId;
            }
            // The included view is wrapped only after it is found, so a missing mainbanner is
            // reported by this class, not by BannerLayoutBinding.
            BannerLayoutBinding binding_mainbanner = BannerLayoutBinding.bind(mainbanner);

            id = R.id.rcvbg;
            RecyclerView rcvbg = ViewBindings.findChildViewById(rootView, id);
            if (rcvbg == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The result is assigned as a RelativeLayout, so a toolbar view of any other type
            // throws ClassCastException here.
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws.
            return new ActivityThemeBinding((RelativeLayout) rootView, back, gallery, binding_mainbanner,
                    rcvbg, toolbar);
        }
        // getResourceName resolves id to its full name, giving a readable message instead of a raw
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
