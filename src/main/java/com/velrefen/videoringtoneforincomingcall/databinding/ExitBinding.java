/*
 * Binds the exit layout, a RelativeLayout root, to eighteen typed final fields, one per required
 * child view. Several ids here, such as exitlogo, exittxt, liner_rate, no, rate_gif1, s1 to s5 and
 * submit, are the same names that DialogRateBinding looks up, and they are bound with the same
 * view types. Both inflate overloads inflate without attaching through the inflater and then call
 * bind. bind walks the ids in declaration order and throws a NullPointerException naming the first
 * one absent. Only a complete set reaches the private constructor.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;

public final class ExitBinding implements ViewBinding {
  /**
   * Top view of the exit layout, returned by getRoot. Its RelativeLayout type comes from the cast
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addScroll1;

  @NonNull
  public final ImageView exitlogo;

  @NonNull
  public final ImageView exittxt;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView ivads;

  @NonNull
  public final ImageView ivok;

  @NonNull
  public final LinearLayout lay;

  @NonNull
  public final ConstraintLayout linerRate;

  @NonNull
  public final ImageView no;

  @NonNull
  public final ImageView rateGif1;

  @NonNull
  public final RelativeLayout rrad;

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
   * Declared as plain View, so a view of any class carrying this id passes the lookup. The other
   * fields need their specific class.
   */
  @NonNull
  public final View vline;

  /**
   * Private, so bind is the only way to build an instance. That keeps every field non-null and
   * every field tied to the same inflated tree.
   */
  private ExitBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addScroll1,
      @NonNull ImageView exitlogo, @NonNull ImageView exittxt, @NonNull GridView gridView,
      @NonNull ImageView ivads, @NonNull ImageView ivok, @NonNull LinearLayout lay,
      @NonNull ConstraintLayout linerRate, @NonNull ImageView no, @NonNull ImageView rateGif1,
      @NonNull RelativeLayout rrad, @NonNull ImageView s1, @NonNull ImageView s2,
      @NonNull ImageView s3, @NonNull ImageView s4, @NonNull ImageView s5,
      @NonNull ImageView submit, @NonNull View vline) {
    this.rootView = rootView;
    this.addScroll1 = addScroll1;
    this.exitlogo = exitlogo;
    this.exittxt = exittxt;
    this.gridView = gridView;
    this.ivads = ivads;
    this.ivok = ivok;
    this.lay = lay;
    this.linerRate = linerRate;
    this.no = no;
    this.rateGif1 = rateGif1;
    this.rrad = rrad;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
    this.submit = submit;
    this.vline = vline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root instead of the parent. The
    // parent, if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.exit, parent, false);
    // Manual attachment; a true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each id is assigned before its lookup, so a break carries the failing id out of the block.
    // For example, if the first six views exist but lay does not, id holds the lay id, and the
    // rate and star lookups after it are never tried.
    missingId: {
      id = R.id.add_scroll1;
      LinearLayout addScroll1 = ViewBindings.findChildViewById(rootView, id);
      if (addScroll1 == null) {
        break missingId;
      }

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

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.ivads;
      ImageView ivads = ViewBindings.findChildViewById(rootView, id);
      if (ivads == null) {
        break missingId;
      }

      id = R.id.ivok;
      ImageView ivok = ViewBindings.findChildViewById(rootView, id);
      if (ivok == null) {
        break missingId;
      }

      id = R.id.lay;
      LinearLayout lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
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

      id = R.id.rrad;
      RelativeLayout rrad = ViewBindings.findChildViewById(rootView, id);
      if (rrad == null) {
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

      // Last required lookup. If vline is absent, id holds the vline id even though all seventeen
      // earlier views were found.
      id = R.id.vline;
      View vline = ViewBindings.findChildViewById(rootView, id);
      if (vline == null) {
        break missingId;
      }

      // Reached only with all eighteen views found. The cast assumes the root inflated from the
      // exit layout is a RelativeLayout.
      return new ExitBinding((RelativeLayout) rootView, addScroll1, exitlogo, exittxt, gridView,
          ivads, ivok, lay, linerRate, no, rateGif1, rrad, s1, s2, s3, s4, s5, submit, vline);
    }
    // Converts the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
