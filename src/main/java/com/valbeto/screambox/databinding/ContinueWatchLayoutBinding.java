/*
 * Holds the views of the continue_watch_layout resource: a LinearLayout root containing a card, an
 * image, a progress bar and several labels and icons. The inflate overloads inflate the layout,
 * optionally attach it to a parent, and pass the root to bind. bind looks up ten children by id in
 * order and reuses the root as llCell. It returns an unchanging instance or throws
 * NullPointerException naming the first id not found.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Every public field is final and non-null in any instance, because the only constructor is
 * private and is called from bind after all lookups succeed.
 */
public final class ContinueWatchLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialCardView cardView;

  public final ImageView circleSeason;

  public final TextView duration;

  public final ImageView image;

  public final ImageView imgPremium;

  public final ImageView imgRent;

  public final ImageView imgRow8;

  public final LinearLayout llCell;

  public final LinearLayout llImage;

  public final ProgressBar progressBar;

  public final TextView season;

  /**
   * Argument order must match the call in bind; several parameters share the ImageView or
   * LinearLayout type, so a swap would compile and bind the wrong view.
   */
  private ContinueWatchLayoutBinding(LinearLayout rootView,
      MaterialCardView cardView, ImageView circleSeason,
      TextView duration, ImageView image, ImageView imgPremium,
      ImageView imgRent, ImageView imgRow8, LinearLayout llCell,
      LinearLayout llImage, ProgressBar progressBar, TextView season) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.circleSeason = circleSeason;
    this.duration = duration;
    this.image = image;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.llCell = llCell;
    this.llImage = llImage;
    this.progressBar = progressBar;
    this.season = season;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContinueWatchLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params and attaches by hand afterwards, so bind
   * always receives the layout's own root rather than the parent.
   */
  public static ContinueWatchLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.continue_watch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContinueWatchLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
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

      // llCell needs no lookup because it is the root, cast directly. If the root is not a
      // LinearLayout, the ClassCastException happens here, before ll_image is searched.
      LinearLayout llCell = (LinearLayout) rootView;

      // Example: if ll_image is absent, the seven lookups above succeed, this one breaks out, and
      // the message ends with id/ll_image; progressBar and season are never searched.
      id = R.id.ll_image;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.season;
      TextView season = ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      return new ContinueWatchLayoutBinding((LinearLayout) rootView, cardView, circleSeason,
          duration, image, imgPremium, imgRent, imgRow8, llCell, llImage, progressBar, season);
    }
    // id still holds the value set just before the failing lookup, and getResourceName expands it
    // to its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
