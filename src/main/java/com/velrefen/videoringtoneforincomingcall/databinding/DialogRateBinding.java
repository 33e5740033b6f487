/*
 * Gives typed access to the twelve required child views of the dialog_rate layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate overloads or
 * hand an already inflated tree to bind. Both paths end in bind, which looks up each child by id
 * in a fixed order and builds an instance only when every lookup succeeds. All fields are final
 * and set once by the private constructor, so an instance describes exactly one inflated tree. A
 * missing child makes bind throw a NullPointerException naming that resource, rather than return a
 * partly filled binding.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class DialogRateBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot and never replaced after construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exitlogo;

  @NonNull
  public final ImageView exittxt;

  @NonNull
  public final ConstraintLayout linerRate;

  @NonNull
  public final ImageView no;

  @NonNull
  public final ImageView rateGif1;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final ImageView s1;

  @NonNull
  public final ImageView s2;

  @NonNull
  public final ImageView s3;

  @NonNull
  public final ImageView s4;

  @NonNull
  public final ImageView s5;

  @NonNull
  public final ImageView submit;

  /**
   * Only bind calls this, and only after every view has been found, so each NonNull parameter is
   * known to be non-null.
   */
  private DialogRateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView exitlogo,
      @NonNull ImageView exittxt, @NonNull ConstraintLayout linerRate, @NonNull ImageView no,
      @NonNull ImageView rateGif1, @NonNull RelativeLayout rel, @NonNull ImageView s1,
      @NonNull ImageView s2, @NonNull ImageView s3, @NonNull ImageView s4, @NonNull ImageView s5,
      @NonNull ImageView submit) {
    this.rootView = rootView;
    this.exitlogo = exitlogo;
    this.exittxt = exittxt;
    this.linerRate = linerRate;
    this.no = no;
    this.rateGif1 = rateGif1;
    this.rel = rel;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater gives the root no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent, which is what bind needs. A non-null parent still supplies
    // layout params for that root.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    // Attaching is done by hand afterwards. With attachToParent true, parent must be non-null
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if exitlogo is found but exittxt is not, the block exits with id holding
    // the exittxt id, and the code after the block reports that name.
    missingId: {
      id = R.id.exitlogo;
      ImageView exitlogo = ViewBindings.findChildViewById(rootView, id);
      if (exitlogo == null) {
        break missingId;
      }

      id = R.id.exittxt;
      ImageView exittxt = ViewBindings.findChildViewById(rootView, id);
      if (exittxt == null) {
        break missingId;
      }

      id = R.id.liner_rate;
      ConstraintLayout linerRate = ViewBindings.findChildViewById(rootView, id);
      if (linerRate == null) {
        break missingId;
      }

      id = R.id.no;
      ImageView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.rate_gif1;
      ImageView rateGif1 = ViewBindings.findChildViewById(rootView, id);
      if (rateGif1 == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.s1;
      ImageView s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      ImageView s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s3;
      ImageView s3 = ViewBindings.findChildViewById(rootView, id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      ImageView s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      ImageView s5 = ViewBindings.findChildViewById(rootView, id);
      if (s5 == null) {
        break missingId;
      }

      id = R.id.submit;
      ImageView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogRateBinding((ConstraintLayout) rootView, exitlogo, exittxt, linerRate, no,
          rateGif1, rel, s1, s2, s3, s4, s5, submit);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
