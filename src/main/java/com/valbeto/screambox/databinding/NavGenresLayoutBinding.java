/*
 * Holds typed references to the nav_genres layout: an image and a text view inside a
 * RelativeLayout root, which is also exposed as mainLl. inflate reads the layout and passes the
 * root to bind. bind checks the two children by id and throws, naming the first one missing.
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

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class NavGenresLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgMovieTicket;

  @NonNull
  public final RelativeLayout mainLl;

  @NonNull
  public final TextView navItems;

  /**
   * Private; bind passes the same root view as both rootView and mainLl.
   */
  private NavGenresLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgMovieTicket, @NonNull RelativeLayout mainLl,
      @NonNull TextView navItems) {
    this.rootView = rootView;
    this.imgMovieTicket = imgMovieTicket;
    this.mainLl = mainLl;
    this.navItems = navItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavGenresLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavGenresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below via addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_genres_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavGenresLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.img_movie_ticket;
      ImageView imgMovieTicket = ViewBindings.findChildViewById(rootView, id);
      if (imgMovieTicket == null) {
        break missingId;
      }

      // mainLl is the root itself, taken by cast because findChildViewById does not match the root
      // view; a non-RelativeLayout root throws ClassCastException here.
      RelativeLayout mainLl = (RelativeLayout) rootView;

      id = R.id.navItems;
      TextView navItems = ViewBindings.findChildViewById(rootView, id);
      if (navItems == null) {
        break missingId;
      }

      return new NavGenresLayoutBinding((RelativeLayout) rootView, imgMovieTicket, mainLl,
          navItems);
    }
    // If img_movie_ticket is found but navItems is not, id was reset before that lookup, so this
    // names navItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
