/*
 * Maps the twenty child views of the main_2 layout onto final fields, including a nested
 * MainBigNativeBinding for the mainNative child. Both inflate overloads inflate the layout and
 * pass the root to bind, which does all the work. bind looks each id up under the root in a fixed
 * order and binds the nested block as soon as its view is found. It then builds the object in one
 * constructor call, or throws a NullPointerException naming the first id it could not find.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class Main2Binding implements ViewBinding {
  /**
   * Layout root, handed out by getRoot. bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * Declared as a RelativeLayout despite its prefix, so ImageView methods are not available on it.
   */
  @NonNull
  public final RelativeLayout ivBackgrounds;

  @NonNull
  public final RelativeLayout ivCaller;

  @NonNull
  public final ImageView ivDIY;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView ivSettings;

  /**
   * Plain ImageView bound under the id spelled ivSmallSqaure. The field, the id and the
   * constructor parameter all share that spelling.
   */
  @NonNull
  public final ImageView ivSmallSqaure;

  /**
   * Declared as a ConstraintLayout, not an image view.
   */
  @NonNull
  public final ConstraintLayout ivSquare;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivSwitchTwp;

  /**
   * Declared as a LinearLayout, not a text or image view.
   */
  @NonNull
  public final LinearLayout ivText;

  @NonNull
  public final RelativeLayout ivVideos;

  @NonNull
  public final LinearLayout layADs;

  /**
   * A binding for the included native block rather than a view. Its own fields, and those of the
   * NativeAdmobBigBinding it contains, give access to that block's children.
   */
  @NonNull
  public final MainBigNativeBinding mainNative;

  @NonNull
  public final TextView tvDIY;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSettings;

  /**
   * Parameter order must match the argument order in bind exactly. Many neighbouring parameters
   * share a type (nine ImageViews, three TextViews), so a swap would still compile and silently
   * attach the wrong views to fields.
   */
  private Main2Binding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adViewContainer,
      @NonNull RelativeLayout ivBackgrounds, @NonNull RelativeLayout ivCaller,
      @NonNull ImageView ivDIY, @NonNull ImageView ivLogo, @NonNull ImageView ivPreview,
      @NonNull ImageView ivPrivacy, @NonNull ImageView ivRate, @NonNull ImageView ivSettings,
      @NonNull ImageView ivSmallSqaure, @NonNull ConstraintLayout ivSquare,
      @NonNull ImageView ivSwitch, @NonNull ImageView ivSwitchTwp, @NonNull LinearLayout ivText,
      @NonNull RelativeLayout ivVideos, @NonNull LinearLayout layADs,
      @NonNull MainBigNativeBinding mainNative, @NonNull TextView tvDIY,
      @NonNull TextView tvPreview, @NonNull TextView tvSettings) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.ivBackgrounds = ivBackgrounds;
    this.ivCaller = ivCaller;
    this.ivDIY = ivDIY;
    this.ivLogo = ivLogo;
    this.ivPreview = ivPreview;
    this.ivPrivacy = ivPrivacy;
    this.ivRate = ivRate;
    this.ivSettings = ivSettings;
    this.ivSmallSqaure = ivSmallSqaure;
    this.ivSquare = ivSquare;
    this.ivSwitch = ivSwitch;
    this.ivSwitchTwp = ivSwitchTwp;
    this.ivText = ivText;
    this.ivVideos = ivVideos;
    this.layADs = layADs;
    this.mainNative = mainNative;
    this.tvDIY = tvDIY;
    this.tvPreview = tvPreview;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Main2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Main2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the root itself comes back. When attachToParent is true,
    // parent must be non-null or the addView call below throws.
    View root = inflater.inflate(R.layout.main_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Main2Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so that if the search fails, id is left at the
      // value reported after the block.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.ivBackgrounds;
      RelativeLayout ivBackgrounds = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgrounds == null) {
        break missingId;
      }

      id = R.id.ivCaller;
      RelativeLayout ivCaller = ViewBindings.findChildViewById(rootView, id);
      if (ivCaller == null) {
        break missingId;
      }

      id = R.id.ivDIY;
      ImageView ivDIY = ViewBindings.findChildViewById(rootView, id);
      if (ivDIY == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ivPrivacy;
      ImageView ivPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivSmallSqaure;
      ImageView ivSmallSqaure = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallSqaure == null) {
        break missingId;
      }

      id = R.id.ivSquare;
      ConstraintLayout ivSquare = ViewBindings.findChildViewById(rootView, id);
      if (ivSquare == null) {
        break missingId;
      }

      id = R.id.ivSwitch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.ivSwitchTwp;
      ImageView ivSwitchTwp = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchTwp == null) {
        break missingId;
      }

      id = R.id.ivText;
      LinearLayout ivText = ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.ivVideos;
      RelativeLayout ivVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivVideos == null) {
        break missingId;
      }

      id = R.id.layADs;
      LinearLayout layADs = ViewBindings.findChildViewById(rootView, id);
      if (layADs == null) {
        break missingId;
      }

      // The nested block is located as a plain View because its binding class casts and searches
      // it on its own.
      id = R.id.mainNative;
      View mainNative = ViewBindings.findChildViewById(rootView, id);
      if (mainNative == null) {
        break missingId;
      }
      // Bound right away, before tvDIY is looked up. A child missing inside the nested layout
      // therefore throws from MainBigNativeBinding.bind, or from NativeAdmobBigBinding.bind
      // beneath it, even if later outer children are also missing.
      MainBigNativeBinding binding_mainNative = MainBigNativeBinding.bind(mainNative);

      id = R.id.tvDIY;
      TextView tvDIY = ViewBindings.findChildViewById(rootView, id);
      if (tvDIY == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      // The root cast happens only after every child and the nested binding succeeded, so a root
      // of the wrong type is reported last, as a ClassCastException.
      return new Main2Binding((RelativeLayout) rootView, adViewContainer, ivBackgrounds, ivCaller,
          ivDIY, ivLogo, ivPreview, ivPrivacy, ivRate, ivSettings, ivSmallSqaure, ivSquare,
          ivSwitch, ivSwitchTwp, ivText, ivVideos, layADs, binding_mainNative, tvDIY, tvPreview,
          tvSettings);
    }
    // Reports the first missing id in lookup order. If ivRate is absent, the message ends with
    // "com.velrefen.videoringtoneforincomingcall:id/ivRate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
