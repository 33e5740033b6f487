/*
 * Binds the dialog_download layout, whose LinearLayout root contains a Lottie animation view, a
 * RelativeLayout, an inner LinearLayout and a progress text. Callers either inflate through the
 * overloads, which delegate to bind, or bind an existing view. bind checks all four children in a
 * fixed order and builds the instance only when every one is found.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velrefen.videoringtoneforincomingcall.R;

public final class DialogDownloadBinding implements ViewBinding {
    /**
     * Root returned by getRoot; laymain is found by an ID lookup under this root, not taken from
     * it by cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RelativeLayout laygif;

    @NonNull
    public final LinearLayout laymain;

    @NonNull
    public final TextView setprogress;

    private DialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animationView,
            @NonNull RelativeLayout laygif, @NonNull LinearLayout laymain, @NonNull TextView setprogress) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.laygif = laygif;
        this.laymain = laymain;
        this.setprogress = setprogress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached and has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView rather than by the inflater; with attachToParent true the
        // parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a missing laygif, for instance, leaves id at
        // R.id.laygif and the later lookups are skipped.
        missingId: {
            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.laygif;
            RelativeLayout laygif = ViewBindings.findChildViewById(rootView, id);
            if (laygif == null) {
                break missingId;
            }

            id = R.id.laymain;
            LinearLayout laymain = ViewBindings.findChildViewById(rootView, id);
            if (laymain == null) {
                break missingId;
            }

            id = R.id.setprogress;
            TextView setprogress = ViewBindings.findChildViewById(rootView, id);
            if (setprogress == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; all four children are known non-null here.
            return new DialogDownloadBinding((LinearLayout) rootView, animationView, laygif, laymain,
                    setprogress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
