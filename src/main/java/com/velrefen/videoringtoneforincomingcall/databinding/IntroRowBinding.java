/*
 * Holds typed references to the children of the intro_row layout so callers reach them without
 * repeated lookups. Callers get an instance from one of the two inflate methods, which both end in
 * bind, or by passing an already inflated root straight to bind. bind resolves each child id in a
 * fixed order and wraps the nested mainNativeFull view in its own MainFullNativeBinding. It builds
 * the instance only when every child is present, and otherwise throws a NullPointerException that
 * names the first missing id.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class IntroRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fullScreenRl;

  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final TextView infoTxtDesc;

  @NonNull
  public final TextView infoTxtHeader;

  @NonNull
  public final RelativeLayout introGuidRl;

  /**
   * Holds a binding for the included ad block rather than a plain view, so the block's own
   * children are reached through this object's fields.
   */
  @NonNull
  public final MainFullNativeBinding mainNativeFull;

  private IntroRowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout fullScreenRl,
      @NonNull ImageView infoImg, @NonNull TextView infoTxtDesc, @NonNull TextView infoTxtHeader,
      @NonNull RelativeLayout introGuidRl, @NonNull MainFullNativeBinding mainNativeFull) {
    this.rootView = rootView;
    this.fullScreenRl = fullScreenRl;
    this.infoImg = infoImg;
    this.infoTxtDesc = infoTxtDesc;
    this.infoTxtHeader = infoTxtHeader;
    this.introGuidRl = introGuidRl;
    this.mainNativeFull = mainNativeFull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root itself, and
    // attaching is done separately below. When attachToParent is true, parent must be non-null or
    // the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.intro_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroRowBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fullScreenRl;
      RelativeLayout fullScreenRl = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenRl == null) {
        break missingId;
      }

      id = R.id.info_img;
      ImageView infoImg = ViewBindings.findChildViewById(rootView, id);
      if (infoImg == null) {
        break missingId;
      }

      id = R.id.info_txt_desc;
      TextView infoTxtDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtDesc == null) {
        break missingId;
      }

      id = R.id.info_txt_header;
      TextView infoTxtHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtHeader == null) {
        break missingId;
      }

      id = R.id.introGuidRl;
      RelativeLayout introGuidRl = ViewBindings.findChildViewById(rootView, id);
      if (introGuidRl == null) {
        break missingId;
      }

      id = R.id.mainNativeFull;
      View mainNativeFull = ViewBindings.findChildViewById(rootView, id);
      if (mainNativeFull == null) {
        break missingId;
      }
      // Binding the nested view here means a child missing inside it throws from
      // MainFullNativeBinding.bind under that inner id, before the outer root cast runs.
      MainFullNativeBinding binding_mainNativeFull = MainFullNativeBinding.bind(mainNativeFull);

      return new IntroRowBinding((RelativeLayout) rootView, fullScreenRl, infoImg, infoTxtDesc,
          infoTxtHeader, introGuidRl, binding_mainNativeFull);
    }
    // id still holds the last id assigned before the break, so the name is that of the first
    // missing child, for example "com.velrefen.videoringtoneforincomingcall:id/info_img" when
    // info_img is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
