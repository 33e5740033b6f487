/*
 * Wraps an inflated native_admob_big view, keeping its root and the fl_native_ads frame. Both
 * inflate methods build the view and hand it to bind, which looks the frame up once, so a layout
 * without it fails in bind rather than later when an ad is added.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Binding for native_admob_big, the frame that receives a loaded big native ad. It is bound as
 * nativeView1 inside MainBigNativeBinding.
 */
public final class NativeAdmobBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flNativeAds;

  private NativeAdmobBigBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flNativeAds) {
    this.rootView = rootView;
    this.flNativeAds = flNativeAds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdmobBigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdmobBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout's own root; the parent only supplies
    // layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.native_admob_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdmobBigBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fl_native_ads;
      FrameLayout flNativeAds = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAds == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new NativeAdmobBigBinding((RelativeLayout) rootView, flNativeAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
