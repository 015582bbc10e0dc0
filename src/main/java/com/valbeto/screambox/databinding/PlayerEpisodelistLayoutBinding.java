/*
 * Binds the views of player_episodelist_layout to typed fields: a card, thumbnail, title,
 * description, duration, three more ImageViews, a play button image and a LinearLayout. The
 * inflate methods, with or without a parent, inflate that layout and hand its root to bind. bind
 * can also be called on a view already inflated from the layout. bind checks each required id in a
 * fixed order and either returns a binding that holds all ten children or throws an exception
 * naming the first one missing.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class PlayerEpisodelistLayoutBinding implements ViewBinding {
  /**
   * The root RelativeLayout, reachable only through getRoot; unlike the children, it is not looked
   * up by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as MaterialCardView, so the layout must use that class or a subclass for
   * R.id.cardView, or the cast in bind fails.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView episodeDescription;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final ImageView episodeThumbnail;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final ImageView imgPremium;

  @NonNull
  public final ImageView imgRent;

  @NonNull
  public final ImageView imgRow8;

  /**
   * A LinearLayout, unlike the image fields around it, so the view with id ll_image must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ImageView playBtn;

  /**
   * Parameter order mirrors the argument list in bind. Several parameters share the types TextView
   * and ImageView, so a swapped pair would compile and bind the wrong views.
   */
  private PlayerEpisodelistLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView episodeDescription,
      @NonNull TextView episodeDuration, @NonNull ImageView episodeThumbnail,
      @NonNull TextView episodeTitle, @NonNull ImageView imgPremium, @NonNull ImageView imgRent,
      @NonNull ImageView imgRow8, @NonNull LinearLayout llImage, @NonNull ImageView playBtn) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.episodeDescription = episodeDescription;
    this.episodeDuration = episodeDuration;
    this.episodeThumbnail = episodeThumbnail;
    this.episodeTitle = episodeTitle;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.llImage = llImage;
    this.playBtn = playBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerEpisodelistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root has no parent, and no layout params from one, until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEpisodelistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a non-null parent only supplies layout params, and the
    // returned view is the layout's root.
    View root = inflater.inflate(R.layout.player_episodelist_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEpisodelistLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path can report which id failed.
    int id;
    missingId: {
      id = R.id.cardView;
      // A view that has this id but is not a MaterialCardView throws ClassCastException here
      // instead of reaching the missing-view error.
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.episode_description;
      TextView episodeDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (episodeDescription == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      TextView episodeDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_thumbnail;
      ImageView episodeThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (episodeThumbnail == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      ImageView imgPremium = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPremium == null) {
        break missingId;
      }

      id = R.id.imgRent;
      ImageView imgRent = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRent == null) {
        break missingId;
      }

      id = R.id.imgRow8;
      ImageView imgRow8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRow8 == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout last, after all ten children were found.
      return new PlayerEpisodelistLayoutBinding((RelativeLayout) rootView, cardView,
          episodeDescription, episodeDuration, episodeThumbnail, episodeTitle, imgPremium, imgRent,
          imgRow8, llImage, playBtn);
    }
    // getResourceName gives a package:type/entry name, such as com.valbeto.screambox:id/playBtn
    // when only playBtn is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
