/*
 * Binds the change_background_2 screen layout: a ConstraintLayout root with back, gallery and top
 * image views, a title text, a RecyclerView and an included banner. The banner is exposed not as a
 * raw view but as a nested BannerLayoutBinding, so callers reach its ad container and shimmer
 * views through mainbanner. inflate creates the tree and delegates to bind, which resolves every
 * child once and throws naming the first one it cannot find.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.fom.rapid.views.RapidImageView;

public final class ChangeBackground2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RapidImageView ivBack;

    @NonNull
    public final RapidImageView ivGallery;

    @NonNull
    public final TextView ivTitle;

    @NonNull
    public final RapidImageView ivTop;

    @NonNull
    public final BannerLayoutBinding mainbanner;

    @NonNull
    public final RecyclerView rvContent;

    private ChangeBackground2Binding(@NonNull ConstraintLayout rootView, @NonNull RapidImageView ivBack,
            @NonNull RapidImageView ivGallery, @NonNull TextView ivTitle, @NonNull RapidImageView ivTop,
            @NonNull BannerLayoutBinding mainbanner, @NonNull RecyclerView rvContent) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivGallery = ivGallery;
        this.ivTitle = ivTitle;
        this.ivTop = ivTop;
        this.mainbanner = mainbanner;
        this.rvContent = rvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeBackground2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangeBackground2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches through addView; attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.change_background_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeBackground2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivBack;
            RapidImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivGallery;
            RapidImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
            if (ivGallery == null) {
                break missingId;
            }

            id = R.id.ivTitle;
            TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.ivTop;
            RapidImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.mainbanner;
            // Found as a plain View because its own children are resolved separately by
            // BannerLayoutBinding.bind below.
            View mainbanner = ViewBindings.findChildViewById(rootView, id);
            if (mainbanner == null) {
                break missingId;
            }
            // A missing banner child makes this nested call throw with the banner's own missing
            // ID, before rvContent is checked; the found view must also be a ConstraintLayout, or
            // the cast inside that bind fails.
            BannerLayoutBinding binding_mainbanner = BannerLayoutBinding.bind(mainbanner);

            id = R.id.rvContent;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            return new ChangeBackground2Binding((ConstraintLayout) rootView, ivBack, ivGallery, ivTitle,
                    ivTop, binding_mainbanner, rvContent);
        }
        // Reached only through a break, with id at the first missing view, such as R.id.ivTitle
        // when the title is absent; getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
