/*
 * Holds direct references to the views of the asset_bottom_sheet_layout resource, so callers can
 * reach each one without their own findViewById calls. A caller gets an instance from either
 * inflate overload, which inflates the layout and passes its root to bind, or by calling bind on a
 * view that is already inflated. bind looks up every child by id in a fixed order. It either
 * returns a fully populated instance or throws, naming the first id it could not find. All fields
 * are final and set only in the private constructor, so an instance never changes after it is
 * built.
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

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Instances exist only through bind, so every public view field is non-null whenever an instance
 * is returned.
 */
public final class AssetBottomSheetLayoutBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to RelativeLayout, so the layout's top-level element must be
   * that type or bind throws ClassCastException.
   */
  private final RelativeLayout rootView;

  /**
   * Each of the thirty-one public fields below maps to one id in the layout, and none of them is
   * the root itself, since each is found by searching below it.
   */
  public final ImageView addToWatchList;

  public final LinearLayout assetProgress;

  public final MaterialCardView cardView;

  public final ImageView circleDuration;

  public final ImageView circleSeason;

  public final ImageView circleYear;

  public final RelativeLayout contentView;

  public final TextView description;

  public final TextView duration;

  public final ImageView image;

  public final ImageView imgPlayIcon;

  public final ImageView imgPremium;

  public final ImageView imgRent;

  public final ImageView imgRow8;

  public final ImageView imgRow8Icon;

  public final ImageView imgShare;

  public final LinearLayout llDummy;

  public final RelativeLayout llI;

  public final LinearLayout llInfo;

  public final ImageView moreInfo;

  public final TextView name;

  public final ProgressBar progressBar;

  public final TextView rating;

  public final TextView remainingTxt;

  public final ImageView removeToWatchList;

  public final RelativeLayout rlAssetInfo;

  public final RelativeLayout rlInfo;

  public final TextView season;

  public final RelativeLayout shadowView;

  public final TextView tvWatchlist;

  public final TextView year;

  /**
   * Private so that only bind can create an instance, after it has checked every argument for
   * null. Parameter order must match the argument list in bind's return statement exactly, because
   * many parameters share a type and a swapped pair would still compile.
   */
  private AssetBottomSheetLayoutBinding(RelativeLayout rootView,
      ImageView addToWatchList, LinearLayout assetProgress,
      MaterialCardView cardView, ImageView circleDuration,
      ImageView circleSeason, ImageView circleYear,
      RelativeLayout contentView, TextView description,
      TextView duration, ImageView image, ImageView imgPlayIcon,
      ImageView imgPremium, ImageView imgRent, ImageView imgRow8,
      ImageView imgRow8Icon, ImageView imgShare, LinearLayout llDummy,
      RelativeLayout llI, LinearLayout llInfo,
      ImageView moreInfo, TextView name, ProgressBar progressBar,
      TextView rating, TextView remainingTxt,
      ImageView removeToWatchList, RelativeLayout rlAssetInfo,
      RelativeLayout rlInfo, TextView season, RelativeLayout shadowView,
      TextView tvWatchlist, TextView year) {
    this.rootView = rootView;
    this.addToWatchList = addToWatchList;
    this.assetProgress = assetProgress;
    this.cardView = cardView;
    this.circleDuration = circleDuration;
    this.circleSeason = circleSeason;
    this.circleYear = circleYear;
    this.contentView = contentView;
    this.description = description;
    this.duration = duration;
    this.image = image;
    this.imgPlayIcon = imgPlayIcon;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.imgRow8Icon = imgRow8Icon;
    this.imgShare = imgShare;
    this.llDummy = llDummy;
    this.llI = llI;
    this.llInfo = llInfo;
    this.moreInfo = moreInfo;
    this.name = name;
    this.progressBar = progressBar;
    this.rating = rating;
    this.remainingTxt = remainingTxt;
    this.removeToWatchList = removeToWatchList;
    this.rlAssetInfo = rlAssetInfo;
    this.rlInfo = rlInfo;
    this.season = season;
    this.shadowView = shadowView;
    this.tvWatchlist = tvWatchlist;
    this.year = year;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  public static AssetBottomSheetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AssetBottomSheetLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true. Giving the inflater the parent
    // lets it build layout params for the root, while attaching is done by hand below, so the
    // value returned is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.asset_bottom_sheet_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, but bind only searches below root, so the result is the
    // same either way.
    return bind(root);
  }

  /**
   * Fails fast: the first lookup that returns null ends the search, so later ids are not checked
   * and at most one missing id is reported per call.
   */
  public static AssetBottomSheetLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id still holding the id that failed; when the block completes normally, it
    // returns from inside.
    missingId: {
      // Lookups run in field order. ViewBindings.findChildViewById searches the descendants of
      // rootView and returns null when no view matches the id.
      id = R.id.add_to_watchList;
      ImageView addToWatchList = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacked add_to_watchList, this check breaks out at once and the
      // exception names that id, even if other views were also missing.
      if (addToWatchList == null) {
        break missingId;
      }

      id = R.id.asset_progress;
      LinearLayout assetProgress = ViewBindings.findChildViewById(rootView, id);
      if (assetProgress == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circle_duration;
      ImageView circleDuration = ViewBindings.findChildViewById(rootView, id);
      if (circleDuration == null) {
        break missingId;
      }

      id = R.id.circle_season;
      ImageView circleSeason = ViewBindings.findChildViewById(rootView, id);
      if (circleSeason == null) {
        break missingId;
      }

      id = R.id.circle_year;
      ImageView circleYear = ViewBindings.findChildViewById(rootView, id);
      if (circleYear == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.img_play_icon;
      ImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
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

      id = R.id.img_row8_icon;
      ImageView imgRow8Icon = ViewBindings.findChildViewById(rootView, id);
      if (imgRow8Icon == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.ll_dummy;
      LinearLayout llDummy = ViewBindings.findChildViewById(rootView, id);
      if (llDummy == null) {
        break missingId;
      }

      id = R.id.ll_i;
      RelativeLayout llI = ViewBindings.findChildViewById(rootView, id);
      if (llI == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.more_info;
      ImageView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.remainingTxt;
      TextView remainingTxt = ViewBindings.findChildViewById(rootView, id);
      if (remainingTxt == null) {
        break missingId;
      }

      id = R.id.remove_to_watchList;
      ImageView removeToWatchList = ViewBindings.findChildViewById(rootView, id);
      if (removeToWatchList == null) {
        break missingId;
      }

      id = R.id.rl_asset_info;
      RelativeLayout rlAssetInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlAssetInfo == null) {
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

      id = R.id.shadowView;
      RelativeLayout shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tv_watchlist;
      TextView tvWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchlist == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reaching here means all thirty-one lookups succeeded; the cast of rootView is the only
      // check made on the root itself.
      return new AssetBottomSheetLayoutBinding((RelativeLayout) rootView, addToWatchList,
          assetProgress, cardView, circleDuration, circleSeason, circleYear, contentView,
          description, duration, image, imgPlayIcon, imgPremium, imgRent, imgRow8, imgRow8Icon,
          imgShare, llDummy, llI, llInfo, moreInfo, name, progressBar, rating,
          remainingTxt, removeToWatchList, rlAssetInfo, rlInfo, season, shadowView, tvWatchlist,
          year);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form; if the
    // fifth lookup fails, the message reads "Missing required view with ID: " followed by the
    // package and id/circle_season.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
