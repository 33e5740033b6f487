/*
 * Holds the views of the checkbox layout: a LinearLayout root with a CheckBox and three TextViews.
 * inflate builds the tree and passes it to bind, and bind resolves each child by ID, constructing
 * the instance only when all are present and otherwise throwing with the missing ID's resource
 * name.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class CheckboxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView: bind assigns the root to both, so layoutRoot and getRoot()
     * return one view.
     */
    @NonNull
    public final LinearLayout layoutRoot;

    @NonNull
    public final CheckBox skip;

    @NonNull
    public final TextView tvallow;

    @NonNull
    public final TextView tvptext;

    @NonNull
    public final TextView tvptitle;

    private CheckboxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot, @NonNull CheckBox skip,
            @NonNull TextView tvallow, @NonNull TextView tvptext, @NonNull TextView tvptitle) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.skip = skip;
        this.tvallow = tvallow;
        this.tvptext = tvptext;
        this.tvptitle = tvptitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only contributes layout params; if attachToParent is
        // true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckboxBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast from the root before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException rather than the missing-view exception.
            LinearLayout layoutRoot = (LinearLayout) rootView;

            id = R.id.skip;
            CheckBox skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.tvallow;
            TextView tvallow = ViewBindings.findChildViewById(rootView, id);
            if (tvallow == null) {
                break missingId;
            }

            id = R.id.tvptext;
            TextView tvptext = ViewBindings.findChildViewById(rootView, id);
            if (tvptext == null) {
                break missingId;
            }

            id = R.id.tvptitle;
            TextView tvptitle = ViewBindings.findChildViewById(rootView, id);
            if (tvptitle == null) {
                break missingId;
            }

            return new CheckboxBinding((LinearLayout) rootView, layoutRoot, skip, tvallow, tvptext,
                    tvptitle);
        }
        // id holds whichever lookup failed first; with skip, tvallow and tvptext present but
        // tvptitle absent, the message names tvptitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
