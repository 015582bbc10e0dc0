/*
 * Holds typed references to the views of the home_shows_movie_shelf layout: a LinearLayout root
 * containing two card views, several image badges, duration and season texts, a progress bar and
 * grouping layouts. inflate reads the layout and hands the root to bind, which resolves every
 * child by id in a fixed order and builds the object through the private constructor. Seventeen
 * lookups must succeed, or bind throws naming the first missing id. The two buy/rent images are
 * looked up without that check, so they are the only fields callers must null-test before use.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class HomeShowsMovieShelfLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View cCardView;

  @NonNull
  public final ImageView cImage;

  /**
   * Null when the bound root has no view with id c_imgBuyRent; bind accepts that case instead of
   * throwing.
   */
  @Nullable
  public final ImageView cImgBuyRent;

  /**
   * Null when the bound root has no view with id c_imgBuyRentAll; like cImgBuyRent, it never
   * causes bind to fail.
   */
  @Nullable
  public final ImageView cImgBuyRentAll;

  @NonNull
  public final ImageView cImgPremium;

  @NonNull
  public final ImageView cImgRent;

  @NonNull
  public final ImageView cImgRow8;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView circleSeason;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgPremium;

  @NonNull
  public final ImageView imgRent;

  @NonNull
  public final ImageView imgRow8;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llContinue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final TextView season;

  private HomeShowsMovieShelfLayoutBinding(@NonNull LinearLayout rootView, @NonNull View cCardView,
      @NonNull ImageView cImage, @Nullable ImageView cImgBuyRent, @Nullable ImageView cImgBuyRentAll,
      @NonNull ImageView cImgPremium, @NonNull ImageView cImgRent, @NonNull ImageView cImgRow8,
      @NonNull MaterialCardView cardView, @NonNull ImageView circleSeason,
      @NonNull TextView duration, @NonNull ImageView image, @NonNull ImageView imgPremium,
      @NonNull ImageView imgRent, @NonNull ImageView imgRow8, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llContinue, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlInfo, @NonNull TextView season) {
    this.rootView = rootView;
    this.cCardView = cCardView;
    this.cImage = cImage;
    this.cImgBuyRent = cImgBuyRent;
    this.cImgBuyRentAll = cImgBuyRentAll;
    this.cImgPremium = cImgPremium;
    this.cImgRent = cImgRent;
    this.cImgRow8 = cImgRow8;
    this.cardView = cardView;
    this.circleSeason = circleSeason;
    this.duration = duration;
    this.image = image;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.llAll = llAll;
    this.llContinue = llContinue;
    this.progressBar = progressBar;
    this.rlInfo = rlInfo;
    this.season = season;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShowsMovieShelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShowsMovieShelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // leaving the attach to the check below.
    View root = inflater.inflate(R.layout.home_shows_movie_shelf_layout, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShowsMovieShelfLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    // The buy/rent images are optional and may be null.
    int id;
    // Each failed check breaks out of this labeled block and skips the return, and id still holds
    // the failing lookup's id; for example, it is R.id.c_imgRent when c_cardView, c_image and
    // c_imgPremium were found but c_imgRent was not.
    missingId: {
      id = R.id.c_cardView;
      View cCardView = ViewBindings.findChildViewById(rootView, id);
      if (cCardView == null) {
        break missingId;
      }

      id = R.id.c_image;
      ImageView cImage = ViewBindings.findChildViewById(rootView, id);
      if (cImage == null) {
        break missingId;
      }

      // The id is passed inline rather than stored in id, so a missing optional image never
      // changes which id a later failure reports and never triggers the throw.
      ImageView cImgBuyRent = ViewBindings.findChildViewById(rootView, R.id.c_imgBuyRent);

      ImageView cImgBuyRentAll = ViewBindings.findChildViewById(rootView, R.id.c_imgBuyRentAll);

      id = R.id.c_imgPremium;
      ImageView cImgPremium = ViewBindings.findChildViewById(rootView, id);
      if (cImgPremium == null) {
        break missingId;
      }

      id = R.id.c_imgRent;
      ImageView cImgRent = ViewBindings.findChildViewById(rootView, id);
      if (cImgRent == null) {
        break missingId;
      }

      id = R.id.c_imgRow8;
      ImageView cImgRow8 = ViewBindings.findChildViewById(rootView, id);
      if (cImgRow8 == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circle_season;
      ImageView circleSeason = ViewBindings.findChildViewById(rootView, id);
      if (circleSeason == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      ImageView imgPremium = ViewBindings.findChildViewById(rootView, id);
      if (imgPremium == null) {
        break missingId;
      }

      id = R.id.imgRent;
      ImageView imgRent = ViewBindings.findChildViewById(rootView, id);
      if (imgRent == null) {
        break missingId;
      }

      id = R.id.imgRow8;
      ImageView imgRow8 = ViewBindings.findChildViewById(rootView, id);
      if (imgRow8 == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_continue;
      LinearLayout llContinue = ViewBindings.findChildViewById(rootView, id);
      if (llContinue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.season;
      TextView season = ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException when the root is not a LinearLayout; the
      // two optional images may be passed as null here.
      return new HomeShowsMovieShelfLayoutBinding((LinearLayout) rootView, cCardView, cImage,
          cImgBuyRent, cImgBuyRentAll, cImgPremium, cImgRent, cImgRow8, cardView, circleSeason,
          duration, image, imgPremium, imgRent, imgRow8, llAll, llContinue, progressBar, rlInfo,
          season);
    }
    // Reached only through a break; the resource name of the failing id is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
