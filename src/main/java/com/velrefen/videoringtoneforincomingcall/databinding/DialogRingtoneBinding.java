/*
 * Binds the dialog_ringtone layout, a ConstraintLayout root holding two RapidImageViews, a
 * RecyclerView and a TextView, to typed final fields. The two inflate overloads inflate the layout
 * and then defer to bind. bind checks the four ids in declaration order and throws a
 * NullPointerException naming the first absent one. Otherwise it passes all four views to the
 * private constructor.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.fom.rapid.views.RapidImageView;

public final class DialogRingtoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RapidImageView divider;

  @NonNull
  public final RapidImageView ivPopup;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView tvTitle;

  private DialogRingtoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RapidImageView divider, @NonNull RapidImageView ivPopup,
      @NonNull RecyclerView list, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivPopup = ivPopup;
    this.list = list;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. Attaching, if
    // requested, happens through addView on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ringtone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRingtoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each lookup. After a break it therefore holds the id that failed: for
    // example, with divider and ivPopup present but list absent, the exception names the list id.
    missingId: {
      id = R.id.divider;
      RapidImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivPopup;
      RapidImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The cast assumes the inflated root is a
      // ConstraintLayout.
      return new DialogRingtoneBinding((ConstraintLayout) rootView, divider, ivPopup, list, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
