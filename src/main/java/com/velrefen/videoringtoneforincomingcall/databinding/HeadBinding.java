/*
 * Binds the head layout, a FrameLayout root, to four typed final fields: a CircleImageView, a
 * plain ImageView, a RelativeLayout and a LinearLayout. Callers inflate through either inflate
 * overload or pass an existing tree to bind. Both routes end in bind, which searches the four ids
 * in order and stops at the first that is absent. bind either returns a fully populated instance
 * or throws a NullPointerException carrying the missing resource name.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as CircleImageView from the hdodenhof library, so the view with this id must be that
   * class, not just any ImageView.
   */
  @NonNull
  public final CircleImageView imageViewProfile;

  @NonNull
  public final ImageView imageViewProfiledefault;

  @NonNull
  public final RelativeLayout layPRof;

  @NonNull
  public final LinearLayout revealEffectLayout;

  private HeadBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView imageViewProfile,
      @NonNull ImageView imageViewProfiledefault, @NonNull RelativeLayout layPRof,
      @NonNull LinearLayout revealEffectLayout) {
    this.rootView = rootView;
    this.imageViewProfile = imageViewProfile;
    this.imageViewProfiledefault = imageViewProfiledefault;
    this.layPRof = layPRof;
    this.revealEffectLayout = revealEffectLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the FrameLayout root that bind casts. A
    // non-null parent still provides its layout params.
    View root = inflater.inflate(R.layout.head, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each search, so after a break it names the first missing view. For example,
    // if imageViewProfile exists but imageViewProfiledefault does not, the exception names the
    // imageViewProfiledefault id, and the last two lookups are skipped.
    missingId: {
      id = R.id.imageViewProfile;
      CircleImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewProfiledefault;
      ImageView imageViewProfiledefault = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfiledefault == null) {
        break missingId;
      }

      id = R.id.layPRof;
      RelativeLayout layPRof = ViewBindings.findChildViewById(rootView, id);
      if (layPRof == null) {
        break missingId;
      }

      id = R.id.revealEffectLayout;
      LinearLayout revealEffectLayout = ViewBindings.findChildViewById(rootView, id);
      if (revealEffectLayout == null) {
        break missingId;
      }

      // Reached only when all four views exist. The cast requires the bound root to be a
      // FrameLayout.
      return new HeadBinding((FrameLayout) rootView, imageViewProfile, imageViewProfiledefault,
          layPRof, revealEffectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
