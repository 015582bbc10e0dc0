/*
 * Binds an episode_list_item view, giving callers its episode title, description, duration and
 * thumbnail along with up to six optional views. Its root is typed as plain View and never cast,
 * so bind accepts whatever top view the inflated layout has. Only the four episode views are
 * required: bind looks them up in order and throws for the first one missing. cardView,
 * imgPremium, imgRent, imgRow8, playBtn and progressBar are fetched without checks and left null
 * when absent.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class EpisodeListItemBinding implements ViewBinding {
  /**
   * Kept as View rather than a layout class, so getRoot returns View and callers needing
   * layout-specific methods must cast it themselves.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialCardView cardView;

  @NonNull
  public final TextView episodeDescription;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final ImageView episodeThumbnail;

  @NonNull
  public final TextView episodeTitle;

  @Nullable
  public final ImageView imgPremium;

  @Nullable
  public final ImageView imgRent;

  @Nullable
  public final ImageView imgRow8;

  @Nullable
  public final ImageView playBtn;

  @Nullable
  public final ProgressBar progressBar;

  private EpisodeListItemBinding(@NonNull View rootView, @Nullable MaterialCardView cardView,
      @NonNull TextView episodeDescription, @NonNull TextView episodeDuration,
      @NonNull ImageView episodeThumbnail, @NonNull TextView episodeTitle,
      @Nullable ImageView imgPremium, @Nullable ImageView imgRent, @Nullable ImageView imgRow8,
      @Nullable ImageView playBtn, @Nullable ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.episodeDescription = episodeDescription;
    this.episodeDuration = episodeDuration;
    this.episodeThumbnail = episodeThumbnail;
    this.episodeTitle = episodeTitle;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so the return value is the
    // item view, not the parent.
    View root = inflater.inflate(R.layout.episode_list_item, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Fetched before id is first assigned and with no break, so a missing cardView never reaches
      // the error path and needs no id recorded.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);

      id = R.id.episode_description;
      TextView episodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (episodeDescription == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_thumbnail;
      ImageView episodeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (episodeThumbnail == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // Each of these five lookups is optional and stores null when nothing is found; because no
      // check follows them, their order has no effect on which id an exception names.
      ImageView imgPremium = ViewBindings.findChildViewById(rootView, R.id.imgPremium);

      ImageView imgRent = ViewBindings.findChildViewById(rootView, R.id.imgRent);

      ImageView imgRow8 = ViewBindings.findChildViewById(rootView, R.id.imgRow8);

      ImageView playBtn = ViewBindings.findChildViewById(rootView, R.id.playBtn);

      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);

      // rootView is passed on as-is with no cast, so unlike the bindings with a typed root, this
      // step cannot throw ClassCastException.
      return new EpisodeListItemBinding(rootView, cardView, episodeDescription, episodeDuration,
          episodeThumbnail, episodeTitle, imgPremium, imgRent, imgRow8, playBtn, progressBar);
    }
    // Example: if episode_description and episode_duration are found but episode_thumbnail is not,
    // the break leaves id at R.id.episode_thumbnail and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
