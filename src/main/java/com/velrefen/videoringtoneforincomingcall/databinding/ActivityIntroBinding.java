/*
 * Binds activity_intro to typed fields for the indicator image, the infoPager ViewPager2 and the
 * nextDoneTxt label. inflate builds the view tree and passes the root to bind, which checks the
 * three ids in order and throws, naming the first one absent.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Binding for activity_intro: the guide pager, its page indicator and the next/done button.
 */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final ViewPager2 infoPager;

  @NonNull
  public final TextView nextDoneTxt;

  private ActivityIntroBinding(@NonNull LinearLayout rootView, @NonNull ImageView indicator,
      @NonNull ViewPager2 infoPager, @NonNull TextView nextDoneTxt) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.infoPager = infoPager;
    this.nextDoneTxt = nextDoneTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attachment is left to the branch below, so it
    // happens at most once.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      // Callers that ask for attachment must pass a real parent; a null one fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.infoPager;
      ViewPager2 infoPager = ViewBindings.findChildViewById(rootView, id);
      if (infoPager == null) {
        break missingId;
      }

      id = R.id.nextDoneTxt;
      TextView nextDoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (nextDoneTxt == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityIntroBinding((LinearLayout) rootView, indicator, infoPager, nextDoneTxt);
    }
    // id still holds the lookup that failed, so the message gives that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
