/*
 * Binds the diy_adapter layout, a RelativeLayout root with a CardView and three ImageViews, to
 * typed final fields. Both inflate overloads inflate the layout without attaching it through the
 * inflater and then call bind. bind finds accept, cvMain, decline and img in that order and fails
 * fast on the first one missing. The private constructor is reached only with all four views
 * found.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class DiyAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accept;

  @NonNull
  public final CardView cvMain;

  @NonNull
  public final ImageView decline;

  @NonNull
  public final ImageView img;

  private DiyAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accept,
      @NonNull CardView cvMain, @NonNull ImageView decline, @NonNull ImageView img) {
    this.rootView = rootView;
    this.accept = accept;
    this.cvMain = cvMain;
    this.decline = decline;
    this.img = img;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiyAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiyAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // casts. When attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.diy_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiyAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Because id is set before each search, breaking out leaves id holding the missing view's id.
    // For example, a tree lacking cvMain stops here with id holding the cvMain id, and the lookups
    // for decline and img never run.
    missingId: {
      id = R.id.accept;
      ImageView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.cvMain;
      CardView cvMain = ViewBindings.findChildViewById(rootView, id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.decline;
      ImageView decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a RelativeLayout, or it throws
      // ClassCastException.
      return new DiyAdapterBinding((RelativeLayout) rootView, accept, cvMain, decline, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
