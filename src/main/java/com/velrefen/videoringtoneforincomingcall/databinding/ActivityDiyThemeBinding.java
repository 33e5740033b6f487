/*
 * Binds the activity_diy_theme layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up back, diy_list, mainbanner, title and toolbar in that order and
 * stops at the first one that is absent. The included banner is wrapped in its own
 * BannerLayoutBinding, and getRoot returns the RelativeLayout root for setContentView or addView.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Typed references to the views of activity_diy_theme, including the nested banner as its own
 * binding.
 */
public final class ActivityDiyThemeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView diyList;

    @NonNull
    public final BannerLayoutBinding mainbanner;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout toolbar;

    private ActivityDiyThemeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull RecyclerView diyList, @NonNull BannerLayoutBinding mainbanner, @NonNull TextView title,
            @NonNull LinearLayout toolbar) {
        this.rootView = rootView;
        this.back = back;
        this.diyList = diyList;
        this.mainbanner = mainbanner;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDiyThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and is left unattached for the
        // caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDiyThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root from the parent's layout
        // params without adding it, so attachment happens at most once, below.
        View root = inflater.inflate(R.layout.activity_diy_theme, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDiyThemeBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first missing
        // view.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                // Leaving the block skips the remaining lookups, so a layout without diy_list is
                // reported as missing diy_list even if title is absent too.
                break missingId;
            }

            // The field diyList maps to the layout id diy_list.
            id = R.id.diy_list;
            RecyclerView diyList = ViewBindings.findChildViewById(rootView, id);
            if (diyList == null) {
                break missingId;
            }

            // mainbanner is an included banner layout, found by id and then bound as a
            // BannerLayoutBinding.
            id = R.id.mainbanner;
            View mainbanner = ViewBindings.findChildViewById(rootView, id);
            if (mainbanner == null) {
                break missingId;
            }
            BannerLayoutBinding binding_mainbanner = BannerLayoutBinding.bind(mainbanner);

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The result is assigned as a LinearLayout, so a toolbar view of a different type
            // throws ClassCastException at this assignment.
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws.
            return new ActivityDiyThemeBinding((RelativeLayout) rootView, back, diyList, binding_mainbanner,
                    title, toolbar);
        }
        // getResourceName gives the full resource name, such as one ending in id/toolbar, so the
        // exception text shows which view is missing rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
