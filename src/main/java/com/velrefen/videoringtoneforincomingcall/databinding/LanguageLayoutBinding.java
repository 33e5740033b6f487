/*
 * Gives typed access to the children of the language_layout layout: a container, a text view and
 * two image views. The inflate overloads inflate the layout and hand the root to bind. bind checks
 * each child in turn and either returns a fully populated instance or throws a
 * NullPointerException naming the first absent id.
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

public final class LanguageLayoutBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout lanLayout;

  @NonNull
  public final TextView language;

  @NonNull
  public final ImageView languageImage;

  @NonNull
  public final ImageView select;

  private LanguageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout lanLayout,
      @NonNull TextView language, @NonNull ImageView languageImage, @NonNull ImageView select) {
    this.rootView = rootView;
    this.lanLayout = lanLayout;
    this.language = language;
    this.languageImage = languageImage;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The four ids are checked in this order. If lan_layout and select are both missing, only
      // lan_layout is reported.
      id = R.id.lan_layout;
      RelativeLayout lanLayout = ViewBindings.findChildViewById(rootView, id);
      if (lanLayout == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_image;
      ImageView languageImage = ViewBindings.findChildViewById(rootView, id);
      if (languageImage == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The root cast comes after all lookups succeed, so a wrongly typed root raises
      // ClassCastException instead of the missing-view error.
      return new LanguageLayoutBinding((RelativeLayout) rootView, lanLayout, language, languageImage,
          select);
    }
    // For a missing language_image child this yields
    // "com.velrefen.videoringtoneforincomingcall:id/language_image", which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
