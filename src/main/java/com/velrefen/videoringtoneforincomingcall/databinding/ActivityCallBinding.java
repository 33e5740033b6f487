/*
 * Binds the views of the activity_call layout into typed, non-null fields. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. Callers then reach
 * views through the public fields and the layout root through getRoot.
 */
package com.velrefen.videoringtoneforincomingcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrefen.videoringtoneforincomingcall.R;
import com.fom.rapid.views.RapidConstraintLayout;
import com.yqritc.scalablevideoview.ScalableVideoView;

public final class ActivityCallBinding implements ViewBinding {
  /**
   * Typed as RapidConstraintLayout because bind casts the root it receives to that class; it is
   * exposed only through getRoot.
   */
  @NonNull
  private final RapidConstraintLayout rootView;

  /**
   * Each public field holds the view bind found under the R.id of the same name; all of them are
   * non-null once an instance exists, because bind throws before constructing if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout contentPanel1;

  @NonNull
  public final ConstraintLayout contentPanel2;

  /**
   * dial0 to dial9, dialHash and dialStar must all be FrameLayouts; if the layout gives one of
   * these ids another view type, bind fails with a ClassCastException at the assignment rather
   * than with the missing-view message.
   */
  @NonNull
  public final FrameLayout dial0;

  @NonNull
  public final FrameLayout dial1;

  @NonNull
  public final FrameLayout dial2;

  @NonNull
  public final FrameLayout dial3;

  @NonNull
  public final FrameLayout dial4;

  @NonNull
  public final FrameLayout dial5;

  @NonNull
  public final FrameLayout dial6;

  @NonNull
  public final FrameLayout dial7;

  @NonNull
  public final FrameLayout dial8;

  @NonNull
  public final FrameLayout dial9;

  @NonNull
  public final FrameLayout dialHash;

  @NonNull
  public final FrameLayout dialStar;

  /**
   * Declared as android.widget.GridLayout, not the AndroidX class of that name, so the layout must
   * use the platform class under this id.
   */
  @NonNull
  public final GridLayout dialerPanel;

  /**
   * Typed as EditText, so the view under this id must be an EditText or a subclass.
   */
  @NonNull
  public final EditText edKeypad;

  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final ImageView ivAbstract;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivAddCallMerge;

  @NonNull
  public final ImageView ivDeclined;

  @NonNull
  public final ImageView ivDialerKeypad;

  @NonNull
  public final ImageView ivDialerSpeaker;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final ImageView ivHold;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivKeypad;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivSwap;

  @NonNull
  public final ConstraintLayout mainbottom;

  /**
   * The AndroidX RecyclerView; a different class under this id fails the cast in bind.
   */
  @NonNull
  public final RecyclerView rvHold;

  @NonNull
  public final TextView tvPrimaryMain;

  @NonNull
  public final TextView tvSecondaryMain;

  /**
   * A view class from the scalablevideoview library; the same type rule applies to it.
   */
  @NonNull
  public final ScalableVideoView videoView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; the constructor
   * only stores the references and runs no checks.
   */
  private ActivityCallBinding(@NonNull RapidConstraintLayout rootView,
      @NonNull ConstraintLayout contentPanel1, @NonNull ConstraintLayout contentPanel2,
      @NonNull FrameLayout dial0, @NonNull FrameLayout dial1, @NonNull FrameLayout dial2,
      @NonNull FrameLayout dial3, @NonNull FrameLayout dial4, @NonNull FrameLayout dial5,
      @NonNull FrameLayout dial6, @NonNull FrameLayout dial7, @NonNull FrameLayout dial8,
      @NonNull FrameLayout dial9, @NonNull FrameLayout dialHash, @NonNull FrameLayout dialStar,
      @NonNull GridLayout dialerPanel, @NonNull EditText edKeypad,
      @NonNull ConstraintLayout infoPanel, @NonNull ImageView ivAbstract,
      @NonNull ImageView ivAccept, @NonNull ImageView ivAddCallMerge, @NonNull ImageView ivDeclined,
      @NonNull ImageView ivDialerKeypad, @NonNull ImageView ivDialerSpeaker,
      @NonNull ImageView ivHangUp, @NonNull ImageView ivHold, @NonNull ImageView ivInfo,
      @NonNull ImageView ivKeypad, @NonNull ImageView ivMute, @NonNull ImageView ivSpeaker,
      @NonNull ImageView ivSwap, @NonNull ConstraintLayout mainbottom,
      @NonNull RecyclerView rvHold, @NonNull TextView tvPrimaryMain,
      @NonNull TextView tvSecondaryMain, @NonNull ScalableVideoView videoView) {
    this.rootView = rootView;
    this.contentPanel1 = contentPanel1;
    this.contentPanel2 = contentPanel2;
    this.dial0 = dial0;
    this.dial1 = dial1;
    this.dial2 = dial2;
    this.dial3 = dial3;
    this.dial4 = dial4;
    this.dial5 = dial5;
    this.dial6 = dial6;
    this.dial7 = dial7;
    this.dial8 = dial8;
    this.dial9 = dial9;
    this.dialHash = dialHash;
    this.dialStar = dialStar;
    this.dialerPanel = dialerPanel;
    this.edKeypad = edKeypad;
    this.infoPanel = infoPanel;
    this.ivAbstract = ivAbstract;
    this.ivAccept = ivAccept;
    this.ivAddCallMerge = ivAddCallMerge;
    this.ivDeclined = ivDeclined;
    this.ivDialerKeypad = ivDialerKeypad;
    this.ivDialerSpeaker = ivDialerSpeaker;
    this.ivHangUp = ivHangUp;
    this.ivHold = ivHold;
    this.ivInfo = ivInfo;
    this.ivKeypad = ivKeypad;
    this.ivMute = ivMute;
    this.ivSpeaker = ivSpeaker;
    this.ivSwap = ivSwap;
    this.mainbottom = mainbottom;
    this.rvHold = rvHold;
    this.tvPrimaryMain = tvPrimaryMain;
    this.tvSecondaryMain = tvSecondaryMain;
    this.videoView = videoView;
  }

  /**
   * Returns the exact view passed to bind; after inflate, that is the inflated layout root, even
   * when it was added to a parent.
   */
  @Override
  @NonNull
  public RapidConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * and the tree stays unattached.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: with true, inflate would return parent instead of the layout root,
    // and bind would search the wrong view. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds the required ids; the lookups use
   * ViewBindings.findChildViewById, which searches the views beneath rootView.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error below.
    // Lookups run in field order, so only the first missing id is reported.
    missingId: {
      id = R.id.contentPanel1;
      // findChildViewById is generic, so the cast to ConstraintLayout happens at this assignment.
      ConstraintLayout contentPanel1 = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel1 == null) {
        break missingId;
      }

      id = R.id.contentPanel2;
      ConstraintLayout contentPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel2 == null) {
        break missingId;
      }

      id = R.id.dial0;
      FrameLayout dial0 = ViewBindings.findChildViewById(rootView, id);
      if (dial0 == null) {
        break missingId;
      }

      id = R.id.dial1;
      FrameLayout dial1 = ViewBindings.findChildViewById(rootView, id);
      if (dial1 == null) {
        break missingId;
      }

      id = R.id.dial2;
      FrameLayout dial2 = ViewBindings.findChildViewById(rootView, id);
      if (dial2 == null) {
        break missingId;
      }

      id = R.id.dial3;
      FrameLayout dial3 = ViewBindings.findChildViewById(rootView, id);
      if (dial3 == null) {
        break missingId;
      }

      id = R.id.dial4;
      FrameLayout dial4 = ViewBindings.findChildViewById(rootView, id);
      if (dial4 == null) {
        break missingId;
      }

      id = R.id.dial5;
      FrameLayout dial5 = ViewBindings.findChildViewById(rootView, id);
      if (dial5 == null) {
        break missingId;
      }

      id = R.id.dial6;
      FrameLayout dial6 = ViewBindings.findChildViewById(rootView, id);
      if (dial6 == null) {
        break missingId;
      }

      id = R.id.dial7;
      FrameLayout dial7 = ViewBindings.findChildViewById(rootView, id);
      if (dial7 == null) {
        break missingId;
      }

      id = R.id.dial8;
      FrameLayout dial8 = ViewBindings.findChildViewById(rootView, id);
      if (dial8 == null) {
        break missingId;
      }

      id = R.id.dial9;
      FrameLayout dial9 = ViewBindings.findChildViewById(rootView, id);
      if (dial9 == null) {
        break missingId;
      }

      id = R.id.dialHash;
      FrameLayout dialHash = ViewBindings.findChildViewById(rootView, id);
      if (dialHash == null) {
        break missingId;
      }

      id = R.id.dialStar;
      FrameLayout dialStar = ViewBindings.findChildViewById(rootView, id);
      if (dialStar == null) {
        break missingId;
      }

      id = R.id.dialerPanel;
      GridLayout dialerPanel = ViewBindings.findChildViewById(rootView, id);
      if (dialerPanel == null) {
        break missingId;
      }

      id = R.id.edKeypad;
      EditText edKeypad = ViewBindings.findChildViewById(rootView, id);
      if (edKeypad == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      ConstraintLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.ivAbstract;
      ImageView ivAbstract = ViewBindings.findChildViewById(rootView, id);
      if (ivAbstract == null) {
        break missingId;
      }

      id = R.id.ivAccept;
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.ivAddCallMerge;
      ImageView ivAddCallMerge = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCallMerge == null) {
        break missingId;
      }

      id = R.id.ivDeclined;
      ImageView ivDeclined = ViewBindings.findChildViewById(rootView, id);
      if (ivDeclined == null) {
        break missingId;
      }

      id = R.id.ivDialerKeypad;
      ImageView ivDialerKeypad = ViewBindings.findChildViewById(rootView, id);
      if (ivDialerKeypad == null) {
        break missingId;
      }

      id = R.id.ivDialerSpeaker;
      ImageView ivDialerSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivDialerSpeaker == null) {
        break missingId;
      }

      id = R.id.ivHangUp;
      ImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.ivHold;
      ImageView ivHold = ViewBindings.findChildViewById(rootView, id);
      if (ivHold == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivKeypad;
      ImageView ivKeypad = ViewBindings.findChildViewById(rootView, id);
      if (ivKeypad == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivSpeaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.ivSwap;
      ImageView ivSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivSwap == null) {
        break missingId;
      }

      id = R.id.mainbottom;
      ConstraintLayout mainbottom = ViewBindings.findChildViewById(rootView, id);
      if (mainbottom == null) {
        break missingId;
      }

      id = R.id.rvHold;
      RecyclerView rvHold = ViewBindings.findChildViewById(rootView, id);
      if (rvHold == null) {
        break missingId;
      }

      id = R.id.tvPrimaryMain;
      TextView tvPrimaryMain = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryMain == null) {
        break missingId;
      }

      id = R.id.tvSecondaryMain;
      TextView tvSecondaryMain = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryMain == null) {
        break missingId;
      }

      id = R.id.videoView;
      // This is the last of the thirty-five lookups; reaching the return means every required
      // child was found.
      ScalableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of another class fails with a
      // ClassCastException even when every child exists.
      return new ActivityCallBinding((RapidConstraintLayout) rootView, contentPanel1, contentPanel2,
          dial0, dial1, dial2, dial3, dial4, dial5, dial6, dial7, dial8, dial9, dialHash, dialStar,
          dialerPanel, edKeypad, infoPanel, ivAbstract, ivAccept, ivAddCallMerge, ivDeclined,
          ivDialerKeypad, ivDialerSpeaker, ivHangUp, ivHold, ivInfo, ivKeypad, ivMute, ivSpeaker,
          ivSwap, mainbottom, rvHold, tvPrimaryMain, tvSecondaryMain, videoView);
    }
    // getResourceName gives the full resource name, so a missing ivAccept yields a message ending
    // in ":id/ivAccept" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
