/*
 * Gives typed access to the callbtn_row layout: a RelativeLayout root with two ImageViews and an
 * inner RelativeLayout. A binding is created either through inflate, which builds the tree from
 * the resource and then binds it, or directly through bind on a view already inflated; in both
 * cases bind resolves all three children up front and throws if any is missing.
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

public final class CallbtnRowBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivcallitem;

    @NonNull
    public final ImageView ivselected;

    @NonNull
    public final RelativeLayout relcallitem;

    private CallbtnRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivcallitem,
            @NonNull ImageView ivselected, @NonNull RelativeLayout relcallitem) {
        this.rootView = rootView;
        this.ivcallitem = ivcallitem;
        this.ivselected = ivselected;
        this.relcallitem = relcallitem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallbtnRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallbtnRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; adding to it happens separately and only
        // when attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.callbtn_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallbtnRowBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block is the only path to the exception below, since a
        // successful pass returns from inside it; if ivselected is missing, id equals
        // R.id.ivselected at the break.
        missingId: {
            id = R.id.ivcallitem;
            ImageView ivcallitem = ViewBindings.findChildViewById(rootView, id);
            if (ivcallitem == null) {
                break missingId;
            }

            id = R.id.ivselected;
            ImageView ivselected = ViewBindings.findChildViewById(rootView, id);
            if (ivselected == null) {
                break missingId;
            }

            id = R.id.relcallitem;
            RelativeLayout relcallitem = ViewBindings.findChildViewById(rootView, id);
            if (relcallitem == null) {
                break missingId;
            }

            return new CallbtnRowBinding((RelativeLayout) rootView, ivcallitem, ivselected, relcallitem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
