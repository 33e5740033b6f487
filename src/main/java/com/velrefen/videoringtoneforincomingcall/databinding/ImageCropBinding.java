/*
 * Binds the image_crop layout, a RelativeLayout root, to typed final fields for four
 * RapidImageViews, a CropImageView from the app's cropper package, a TextView and a nested
 * BannerLayoutBinding. The inflate overloads inflate the layout and delegate to bind. bind finds
 * each id in order and stops at the first absent one with a NullPointerException naming it. The
 * included banner is first found as a plain view and then bound through BannerLayoutBinding.bind
 * before the remaining lookups continue. Only a tree in which every step succeeds reaches the
 * private constructor.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.cropper.CropImageView;
import com.fom.rapid.views.RapidImageView;

public final class ImageCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RapidImageView back;

  @NonNull
  public final RapidImageView done;

  @NonNull
  public final CropImageView img;

  @NonNull
  public final RapidImageView ivTop;

  /**
   * Holds a binding for the included banner layout rather than a view, so callers reach its
   * children through this nested object.
   */
  @NonNull
  public final BannerLayoutBinding mainbanner;

  @NonNull
  public final RapidImageView rotate;

  @NonNull
  public final TextView title;

  private ImageCropBinding(@NonNull RelativeLayout rootView, @NonNull RapidImageView back,
      @NonNull RapidImageView done, @NonNull CropImageView img, @NonNull RapidImageView ivTop,
      @NonNull BannerLayoutBinding mainbanner, @NonNull RapidImageView rotate,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.done = done;
    this.img = img;
    this.ivTop = ivTop;
    this.mainbanner = mainbanner;
    this.rotate = rotate;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching through the inflater so the result is this layout's root.
    // Attaching is done manually and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCropBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every step writes its id first, so a break exits with the failing id. For example, missing
    // done leaves id holding the done id, and img, ivTop, mainbanner, rotate and title are never
    // searched for.
    missingId: {
      id = R.id.back;
      RapidImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.done;
      RapidImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.img;
      CropImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ivTop;
      RapidImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // The included layout is looked up as a plain View because its own binding class, not this
      // one, decides its type and children.
      id = R.id.mainbanner;
      View mainbanner = ViewBindings.findChildViewById(rootView, id);
      if (mainbanner == null) {
        break missingId;
      }
      // Runs between the mainbanner and rotate lookups. Anything BannerLayoutBinding.bind raises
      // propagates before rotate or title are checked.
      BannerLayoutBinding binding_mainbanner = BannerLayoutBinding.bind(mainbanner);

      id = R.id.rotate;
      RapidImageView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All lookups and the nested bind have completed. The cast requires the root to be a
      // RelativeLayout.
      return new ImageCropBinding((RelativeLayout) rootView, back, done, img, ivTop,
          binding_mainbanner, rotate, title);
    }
    // Names the id still held in id, which can only be one of the lookups in this method, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
