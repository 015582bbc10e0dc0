/*
 * Holds direct references to the views of the custom_grid_layout cell so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already-inflated root straight to bind. bind
 * resolves each child by id in a fixed order and throws on the first required one that is absent.
 * Otherwise it hands the views it found to the private constructor, so each instance holds the
 * whole set at once. Fields are final and set once; two image fields may be null, and the rest are
 * required.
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

/**
 * Implements ViewBinding so generic code can obtain the cell's root view through getRoot without
 * knowing the layout's structure.
 */
public final class CustomGridLayoutBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; bind casts it to LinearLayout, so a layout whose root is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomRentTextRl;

  /**
   * Found without a presence check, so this field and cImgBuyRentAll are null whenever the
   * inflated layout lacks those views; callers must test them before use.
   */
  @Nullable
  public final ImageView cImgBuyAll;

  @Nullable
  public final ImageView cImgBuyRentAll;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView circleSeason;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout gridBottomLl;

  @NonNull
  public final LinearLayout gridTopLl;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgLive;

  @NonNull
  public final ImageView imgPremium;

  @NonNull
  public final ImageView imgRent;

  @NonNull
  public final ImageView imgRow8;

  @NonNull
  public final ImageView imgRow8Up;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ImageView imgUnSelected;

  /**
   * Not a separate child: bind takes it from the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llCell;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rentDuration;

  @NonNull
  public final TextView season;

  private CustomGridLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomRentTextRl, @Nullable ImageView cImgBuyAll,
      @Nullable ImageView cImgBuyRentAll, @NonNull MaterialCardView cardView,
      @NonNull ImageView circleSeason, @NonNull TextView duration,
      @NonNull LinearLayout gridBottomLl, @NonNull LinearLayout gridTopLl, @NonNull ImageView image,
      @NonNull ImageView imgLive, @NonNull ImageView imgPremium, @NonNull ImageView imgRent,
      @NonNull ImageView imgRow8, @NonNull ImageView imgRow8Up, @NonNull ImageView imgSelected,
      @NonNull ImageView imgUnSelected, @NonNull LinearLayout llCell,
      @NonNull ProgressBar progressBar, @NonNull TextView rentDuration, @NonNull TextView season) {
    this.rootView = rootView;
    this.bottomRentTextRl = bottomRentTextRl;
    this.cImgBuyAll = cImgBuyAll;
    this.cImgBuyRentAll = cImgBuyRentAll;
    this.cardView = cardView;
    this.circleSeason = circleSeason;
    this.duration = duration;
    this.gridBottomLl = gridBottomLl;
    this.gridTopLl = gridTopLl;
    this.image = image;
    this.imgLive = imgLive;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.imgRow8Up = imgRow8Up;
    this.imgSelected = imgSelected;
    this.imgUnSelected = imgUnSelected;
    this.llCell = llCell;
    this.progressBar = progressBar;
    this.rentDuration = rentDuration;
    this.season = season;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_* attributes on the root get no parent to generate layout
   * params from; suited to callers that attach the view themselves later.
   */
  @NonNull
  public static CustomGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated from it, but attaching is
    // kept false and done by hand below; this way the returned view is the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.custom_grid_layout, parent, false);
    // Precondition: with attachToParent true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child beneath rootView and returns a binding, or throws NullPointerException
   * naming the first required id that was not found; it does no inflating itself, so it also works
   * on a view inflated elsewhere.
   */
  @NonNull
  public static CustomGridLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if bottom_rent_text_rl is found but cardView is not, id is left at R.id.cardView
    // when the break fires, and the message becomes "Missing required view with ID: " followed by
    // a name of the form package:id/cardView.
    missingId: {
      id = R.id.bottom_rent_text_rl;
      RelativeLayout bottomRentTextRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRentTextRl == null) {
        break missingId;
      }

      // The two buy images are optional: no id is recorded and no break is taken, so a missing one
      // just yields null and never affects which id an error names.
      ImageView cImgBuyAll = ViewBindings.findChildViewById(rootView, R.id.c_imgBuyAll);

      ImageView cImgBuyRentAll = ViewBindings.findChildViewById(rootView, R.id.c_imgBuyRentAll);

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

      id = R.id.grid_bottom_ll;
      LinearLayout gridBottomLl = ViewBindings.findChildViewById(rootView, id);
      if (gridBottomLl == null) {
        break missingId;
      }

      id = R.id.grid_top_ll;
      LinearLayout gridTopLl = ViewBindings.findChildViewById(rootView, id);
      if (gridTopLl == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.img_live;
      ImageView imgLive = ViewBindings.findChildViewById(rootView, id);
      if (imgLive == null) {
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

      id = R.id.imgRow8_up;
      ImageView imgRow8Up = ViewBindings.findChildViewById(rootView, id);
      if (imgRow8Up == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.imgUnSelected;
      ImageView imgUnSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgUnSelected == null) {
        break missingId;
      }

      // Not looked up: ViewBindings.findChildViewById searches only beneath the root, so the root
      // is cast directly and stored as llCell.
      LinearLayout llCell = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rent_duration;
      TextView rentDuration = ViewBindings.findChildViewById(rootView, id);
      if (rentDuration == null) {
        break missingId;
      }

      id = R.id.season;
      TextView season = ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      // All required views have passed their checks; rootView is cast again here, so the root
      // field and llCell refer to the same view.
      return new CustomGridLayoutBinding((LinearLayout) rootView, bottomRentTextRl, cImgBuyAll,
          cImgBuyRentAll, cardView, circleSeason, duration, gridBottomLl, gridTopLl, image, imgLive,
          imgPremium, imgRent, imgRow8, imgRow8Up, imgSelected, imgUnSelected, llCell, progressBar,
          rentDuration, season);
    }
    // Reached only through a break; id still holds the resource id of the failed lookup, which
    // getResourceName turns into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
