/*
 * Gives typed access to the dialog_gallery layout: a ConstraintLayout root holding four
 * RapidImageView instances and two TextViews. inflate creates the view tree from the resource,
 * optionally attaches it to a parent, and hands it to bind, which can also be called on a tree
 * inflated elsewhere. Each child is resolved once into a final field, and construction is
 * all-or-nothing: either every view is found or an exception names the first one that is not.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.fom.rapid.views.RapidImageView;

public final class DialogGalleryBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot with the narrower ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as RapidImageView, so the view under R.id.divider must be that class; if it is not,
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RapidImageView divider;

    @NonNull
    public final RapidImageView ivImages;

    @NonNull
    public final RapidImageView ivPopup;

    @NonNull
    public final RapidImageView ivVideo;

    @NonNull
    public final TextView tvImages;

    @NonNull
    public final TextView tvVideo;

    private DialogGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull RapidImageView divider,
            @NonNull RapidImageView ivImages, @NonNull RapidImageView ivPopup, @NonNull RapidImageView ivVideo,
            @NonNull TextView tvImages, @NonNull TextView tvVideo) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivImages = ivImages;
        this.ivPopup = ivPopup;
        this.ivVideo = ivVideo;
        this.tvImages = tvImages;
        this.tvVideo = tvVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; addView attaches the root just when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGalleryBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups run in field order and the labeled break skips the rest at the first null;
        // if ivVideo is missing, tvImages and tvVideo are never searched and the message names
        // ivVideo.
        missingId: {
            id = R.id.divider;
            RapidImageView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ivImages;
            RapidImageView ivImages = ViewBindings.findChildViewById(rootView, id);
            if (ivImages == null) {
                break missingId;
            }

            id = R.id.ivPopup;
            RapidImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
            if (ivPopup == null) {
                break missingId;
            }

            id = R.id.ivVideo;
            RapidImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.tvImages;
            TextView tvImages = ViewBindings.findChildViewById(rootView, id);
            if (tvImages == null) {
                break missingId;
            }

            id = R.id.tvVideo;
            TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvVideo == null) {
                break missingId;
            }

            return new DialogGalleryBinding((ConstraintLayout) rootView, divider, ivImages, ivPopup,
                    ivVideo, tvImages, tvVideo);
        }
        // getResourceName turns the numeric id back into its resource name, so the
        // NullPointerException message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
