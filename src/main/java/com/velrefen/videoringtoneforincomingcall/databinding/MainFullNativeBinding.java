/*
 * Binds the main_full_native layout, whose ConstraintLayout root holds a RelativeLayout, an
 * included native ad view and a ShimmerFrameLayout. It is built by IntroRowBinding.bind for its
 * mainNativeFull child or through its own inflate overloads. bind checks constraintAds, takes the
 * root itself as mainBigNative, wraps nativeView1 in NativeAdmobFullBinding and checks
 * shimmerEffect, in that order. Any missing child ends in a NullPointerException naming its id.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class MainFullNativeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout constraintAds;

  /**
   * Same object as rootView: bind assigns the root here rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout mainBigNative;

  /**
   * A binding for the included full-size ad view, whose children are checked by
   * NativeAdmobFullBinding.bind.
   */
  @NonNull
  public final NativeAdmobFullBinding nativeView1;

  @NonNull
  public final ShimmerFrameLayout shimmerEffect;

  private MainFullNativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout constraintAds, @NonNull ConstraintLayout mainBigNative,
      @NonNull NativeAdmobFullBinding nativeView1, @NonNull ShimmerFrameLayout shimmerEffect) {
    this.rootView = rootView;
    this.constraintAds = constraintAds;
    this.mainBigNative = mainBigNative;
    this.nativeView1 = nativeView1;
    this.shimmerEffect = shimmerEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFullNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFullNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. Passing attachToParent as true also needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.main_full_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFullNativeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.constraintAds;
      RelativeLayout constraintAds = ViewBindings.findChildViewById(rootView, id);
      if (constraintAds == null) {
        break missingId;
      }

      // No lookup and no change to id. A root that is not a ConstraintLayout fails at this cast
      // with ClassCastException, before nativeView1 and shimmerEffect are checked.
      ConstraintLayout mainBigNative = (ConstraintLayout) rootView;

      id = R.id.nativeView1;
      View nativeView1 = ViewBindings.findChildViewById(rootView, id);
      if (nativeView1 == null) {
        break missingId;
      }
      // A missing view inside the ad block throws from NativeAdmobFullBinding.bind under that
      // inner id, before shimmerEffect is looked up.
      NativeAdmobFullBinding binding_nativeView1 = NativeAdmobFullBinding.bind(nativeView1);

      id = R.id.shimmerEffect;
      ShimmerFrameLayout shimmerEffect = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEffect == null) {
        break missingId;
      }

      // All children were found, so the object is built with rootView serving as both root and
      // mainBigNative.
      return new MainFullNativeBinding((ConstraintLayout) rootView, constraintAds, mainBigNative,
          binding_nativeView1, shimmerEffect);
    }
    // For a missing shimmerEffect the message ends with
    // "com.velrefen.videoringtoneforincomingcall:id/shimmerEffect".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
