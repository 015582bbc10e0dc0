/*
 * Holds typed references to the views of the live_exo_player_controller_view layout, under a
 * RelativeLayout root. These are the play, pause and center images, the caption, mute, maximize
 * and live-icon images with their RelativeLayout holders, a channel logo and a thumbnail. inflate
 * reads the layout and hands the root to bind, which resolves each child by id in a fixed order
 * and builds the object through the private constructor. The public root field is the same object
 * that getRoot returns, since bind takes it by casting rather than by lookup. If any of the
 * eighteen looked-up children is missing, bind throws naming it.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class LiveExoPlayerControllerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLinearBar;

  @NonNull
  public final RelativeLayout buttonParent;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final ImageView exoCenter;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final ImageView imgCcActive;

  @NonNull
  public final ImageView imgCcDiactive;

  @NonNull
  public final ImageView imgLiveIcon;

  @NonNull
  public final ImageView imgMaximize;

  @NonNull
  public final ImageView imgMinimize;

  @NonNull
  public final ImageView imgMute;

  @NonNull
  public final ImageView imgUnmute;

  @NonNull
  public final RelativeLayout rlCc;

  @NonNull
  public final RelativeLayout rlLiveIcon;

  @NonNull
  public final RelativeLayout rlMaxMin;

  @NonNull
  public final RelativeLayout rlVolume;

  /**
   * Refers to the same RelativeLayout as rootView; bind sets both from the one root view passed
   * in.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Private; bind is the only caller, and it passes the same object for rootView and root.
   */
  private LiveExoPlayerControllerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLinearBar, @NonNull RelativeLayout buttonParent,
      @NonNull ImageView channelLogo, @NonNull ImageView exoCenter, @NonNull ImageView exoPause,
      @NonNull ImageView exoPlay, @NonNull ImageView imgCcActive, @NonNull ImageView imgCcDiactive,
      @NonNull ImageView imgLiveIcon, @NonNull ImageView imgMaximize, @NonNull ImageView imgMinimize,
      @NonNull ImageView imgMute, @NonNull ImageView imgUnmute, @NonNull RelativeLayout rlCc,
      @NonNull RelativeLayout rlLiveIcon, @NonNull RelativeLayout rlMaxMin,
      @NonNull RelativeLayout rlVolume, @NonNull RelativeLayout root, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.bottomLinearBar = bottomLinearBar;
    this.buttonParent = buttonParent;
    this.channelLogo = channelLogo;
    this.exoCenter = exoCenter;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.imgCcActive = imgCcActive;
    this.imgCcDiactive = imgCcDiactive;
    this.imgLiveIcon = imgLiveIcon;
    this.imgMaximize = imgMaximize;
    this.imgMinimize = imgMinimize;
    this.imgMute = imgMute;
    this.imgUnmute = imgUnmute;
    this.rlCc = rlCc;
    this.rlLiveIcon = rlLiveIcon;
    this.rlMaxMin = rlMaxMin;
    this.rlVolume = rlVolume;
    this.root = root;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveExoPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveExoPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent supplies layout params without the inflater adding the view; the
    // explicit addView below does the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.live_exo_player_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveExoPlayerControllerViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Every null result breaks out of this labeled block past the return, leaving id on the
    // failing lookup; for example, with bottom_linear_bar, buttonParent and channel_logo found but
    // exo_center absent, the exception names exo_center.
    missingId: {
      id = R.id.bottom_linear_bar;
      RelativeLayout bottomLinearBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearBar == null) {
        break missingId;
      }

      id = R.id.buttonParent;
      RelativeLayout buttonParent = ViewBindings.findChildViewById(rootView, id);
      if (buttonParent == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.exo_center;
      ImageView exoCenter = ViewBindings.findChildViewById(rootView, id);
      if (exoCenter == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.img_cc_active;
      ImageView imgCcActive = ViewBindings.findChildViewById(rootView, id);
      if (imgCcActive == null) {
        break missingId;
      }

      id = R.id.img_cc_diactive;
      ImageView imgCcDiactive = ViewBindings.findChildViewById(rootView, id);
      if (imgCcDiactive == null) {
        break missingId;
      }

      id = R.id.img_live_icon;
      ImageView imgLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLiveIcon == null) {
        break missingId;
      }

      id = R.id.img_maximize;
      ImageView imgMaximize = ViewBindings.findChildViewById(rootView, id);
      if (imgMaximize == null) {
        break missingId;
      }

      id = R.id.img_minimize;
      ImageView imgMinimize = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimize == null) {
        break missingId;
      }

      id = R.id.img_mute;
      ImageView imgMute = ViewBindings.findChildViewById(rootView, id);
      if (imgMute == null) {
        break missingId;
      }

      id = R.id.img_unmute;
      ImageView imgUnmute = ViewBindings.findChildViewById(rootView, id);
      if (imgUnmute == null) {
        break missingId;
      }

      id = R.id.rl_cc;
      RelativeLayout rlCc = ViewBindings.findChildViewById(rootView, id);
      if (rlCc == null) {
        break missingId;
      }

      id = R.id.rl_live_icon;
      RelativeLayout rlLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlLiveIcon == null) {
        break missingId;
      }

      id = R.id.rl_max_min;
      RelativeLayout rlMaxMin = ViewBindings.findChildViewById(rootView, id);
      if (rlMaxMin == null) {
        break missingId;
      }

      id = R.id.rl_volume;
      RelativeLayout rlVolume = ViewBindings.findChildViewById(rootView, id);
      if (rlVolume == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById searches only the children of
      // rootView, never rootView itself. id is left untouched, so this step can never be the
      // reported missing id. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // rootView is cast again here and passed as both the first argument and the root argument.
      return new LiveExoPlayerControllerViewBinding((RelativeLayout) rootView, bottomLinearBar,
          buttonParent, channelLogo, exoCenter, exoPause, exoPlay, imgCcActive, imgCcDiactive,
          imgLiveIcon, imgMaximize, imgMinimize, imgMute, imgUnmute, rlCc, rlLiveIcon, rlMaxMin,
          rlVolume, root, thumbnail);
    }
    // Reached only through a break; the full resource name of the failing id completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
