/*
 * Holds direct references to the views of the permission_page layout so callers need no repeated
 * lookups. Either inflate overload creates the layout and hands its root to bind. bind looks up
 * each required child by id in a fixed order and passes them all to the private constructor. The
 * first child not found ends binding with a NullPointerException naming that id. The root must be
 * a LinearLayout, since bind casts it, and callers then read the public final fields or getRoot.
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

import com.velrefen.videoringtoneforincomingcall.R;

/**
 * Binding for permission_page: one button per permission row, the rows that are shown or hidden
 * by API level, the back button and the row numbers tv1 to tv5.
 */
public final class PermissionPageBinding implements ViewBinding {
  /**
   * The layout's top view; it is private so that it is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnWriteSetting;

  @NonNull
  public final ImageView btnbasic;

  @NonNull
  public final ImageView btndialer;

  @NonNull
  public final ImageView btndnd;

  @NonNull
  public final ImageView btnnotification;

  @NonNull
  public final ImageView btnscreenoverlay;

  @NonNull
  public final LinearLayout laydialer;

  @NonNull
  public final LinearLayout laydnd;

  @NonNull
  public final LinearLayout laynotification;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private PermissionPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnWriteSetting, @NonNull ImageView btnbasic,
      @NonNull ImageView btndialer, @NonNull ImageView btndnd,
      @NonNull ImageView btnnotification, @NonNull ImageView btnscreenoverlay,
      @NonNull LinearLayout laydialer, @NonNull LinearLayout laydnd,
      @NonNull LinearLayout laynotification, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnWriteSetting = btnWriteSetting;
    this.btnbasic = btnbasic;
    this.btndialer = btndialer;
    this.btndnd = btndnd;
    this.btnnotification = btnnotification;
    this.btnscreenoverlay = btnscreenoverlay;
    this.laydialer = laydialer;
    this.laydnd = laydnd;
    this.laynotification = laynotification;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
  }

  /**
   * Declared to return LinearLayout rather than plain View, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout attributes have no container to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below, so that inflate returns
    // the layout root rather than the parent and bind receives the right view. The parent is still
    // passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.permission_page, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionPageBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id of the view just
      // not found; for example, if btndnd is absent, id is R.id.btndnd when the block is left.
      id = R.id.btn_back;
      // findChildViewById searches the views below rootView, so each child may sit at any depth
      // inside it.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnWriteSetting;
      ImageView btnWriteSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteSetting == null) {
        break missingId;
      }

      id = R.id.btnbasic;
      ImageView btnbasic = ViewBindings.findChildViewById(rootView, id);
      if (btnbasic == null) {
        break missingId;
      }

      id = R.id.btndialer;
      ImageView btndialer = ViewBindings.findChildViewById(rootView, id);
      if (btndialer == null) {
        break missingId;
      }

      id = R.id.btndnd;
      ImageView btndnd = ViewBindings.findChildViewById(rootView, id);
      if (btndnd == null) {
        break missingId;
      }

      id = R.id.btnnotification;
      ImageView btnnotification = ViewBindings.findChildViewById(rootView, id);
      if (btnnotification == null) {
        break missingId;
      }

      id = R.id.btnscreenoverlay;
      ImageView btnscreenoverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnscreenoverlay == null) {
        break missingId;
      }

      id = R.id.laydialer;
      LinearLayout laydialer = ViewBindings.findChildViewById(rootView, id);
      if (laydialer == null) {
        break missingId;
      }

      id = R.id.laydnd;
      LinearLayout laydnd = ViewBindings.findChildViewById(rootView, id);
      if (laydnd == null) {
        break missingId;
      }

      id = R.id.laynotification;
      LinearLayout laynotification = ViewBindings.findChildViewById(rootView, id);
      if (laynotification == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PermissionPageBinding((LinearLayout) rootView, btnBack, btnWriteSetting,
          btnbasic, btndialer, btndnd, btnnotification, btnscreenoverlay, laydialer, laydnd,
          laynotification, tv1, tv2, tv3, tv4, tv5);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
