/*
 * Binds the views of player_episode_layout to typed fields: back and arrow images, two
 * RelativeLayouts, the episode RecyclerView and a season label. inflate inflates the layout and
 * passes its root to bind. bind looks up each child id in order and throws an exception naming the
 * first one that is absent. The root RelativeLayout is held twice: privately for getRoot and in
 * the public rootView field, and both refer to the same object.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class PlayerEpisodeLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout episodeLL;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final RecyclerView recEpisode;

  @NonNull
  public final RelativeLayout rlTopLayout;

  /**
   * This is the root itself, not a child found by id.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView seasonText;

  /**
   * The first parameter, named rootView, fills the private rootLayout field, while rootView2 fills
   * the public rootView field; bind passes the same object for both.
   */
  private PlayerEpisodeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout episodeLL, @NonNull ImageView imgArrow,
      @NonNull RecyclerView recEpisode, @NonNull RelativeLayout rlTopLayout,
      @NonNull RelativeLayout rootView2, @NonNull TextView seasonText) {
    this.rootLayout = rootView;
    this.back = back;
    this.episodeLL = episodeLL;
    this.imgArrow = imgArrow;
    this.recEpisode = recEpisode;
    this.rlTopLayout = rlTopLayout;
    this.rootView = rootView2;
    this.seasonText = seasonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PlayerEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root stays the layout's top view; if attachToParent is true, parent
    // must then be non-null for addView.
    View root = inflater.inflate(R.layout.player_episode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEpisodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first id not found, and that id's resource name
      // goes into the exception below.
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.episodeLL;
      RelativeLayout episodeLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (episodeLL == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.rec_episode;
      RecyclerView recEpisode = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recEpisode == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout rlTopLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTopLayout == null) {
        break missingId;
      }

      // The root doubles as the rootView field, so it is cast instead of searched for. A root that
      // is not a RelativeLayout throws ClassCastException here, before seasonText is checked.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.seasonText;
      TextView seasonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seasonText == null) {
        break missingId;
      }

      return new PlayerEpisodeLayoutBinding((RelativeLayout) rootView, back, episodeLL, imgArrow,
          recEpisode, rlTopLayout, rootView2, seasonText);
    }
    // id still holds the last id tried, which is the missing one, for example the seasonText id
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
