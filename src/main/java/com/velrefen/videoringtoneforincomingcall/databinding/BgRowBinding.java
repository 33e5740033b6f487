/*
 * Binds the bg_row layout, a RelativeLayout root holding a grid image, an inner RelativeLayout and
 * a selection image, into final fields so callers reach those views without repeated lookups. The
 * inflate overloads create the view tree and hand it to bind, which finds each child by ID and
 * stops with an exception at the first one that is absent.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class BgRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView gridImage;

    @NonNull
    public final RelativeLayout relbg;

    @NonNull
    public final ImageView selectImage;

    private BgRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gridImage, @NonNull RelativeLayout relbg,
            @NonNull ImageView selectImage) {
        this.rootView = rootView;
        this.gridImage = gridImage;
        this.relbg = relbg;
        this.selectImage = selectImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; parent only shapes the root's layout
        // params, and attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.bg_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgRowBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order gridImage, relbg, selectImage; the first null breaks out with
        // id still set to that view's ID, which the exception below then names.
        missingId: {
            id = R.id.gridImage;
            ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
            if (gridImage == null) {
                break missingId;
            }

            id = R.id.relbg;
            RelativeLayout relbg = ViewBindings.findChildViewById(rootView, id);
            if (relbg == null) {
                break missingId;
            }

            id = R.id.selectImage;
            ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
            if (selectImage == null) {
                break missingId;
            }

            // The cast requires the bg_row root to be a RelativeLayout; all three children are
            // non-null by this point.
            return new BgRowBinding((RelativeLayout) rootView, gridImage, relbg, selectImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
