/*
 * Binds the views of navigation_drawer_layout to typed fields, so callers can reach each drawer
 * row, its icon and label, and the genre RecyclerView without calling findViewById themselves.
 * Callers get an instance from an inflate method, which inflates the layout and hands its root to
 * bind. They can also call bind directly on a view already inflated from that layout. bind looks
 * up each required child id in a fixed order. It then either builds the binding with all of them
 * or throws an exception naming the first id it could not find. Every field is final, so one
 * binding stays tied to one view tree.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null once
 * construction finishes.
 */
public final class NavigationDrawerLayoutBinding implements ViewBinding {
  /**
   * Root of the tree this binding was built from, reachable only through getRoot and not found by
   * id like the children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once from bind's lookups and holds the child whose id matches
   * its name, for example activeDevice from R.id.active_device and imgScareRow from
   * R.id.img_scare_row.
   */
  @NonNull
  public final RelativeLayout activeDevice;

  @NonNull
  public final ImageView imgActiveDevice;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgLive;

  @NonNull
  public final ImageView imgMovie;

  @NonNull
  public final ImageView imgRented;

  @NonNull
  public final ImageView imgScareRow;

  @NonNull
  public final ImageView imgShows;

  @NonNull
  public final ImageView imgSignUp;

  @NonNull
  public final ImageView imgWatchList;

  @NonNull
  public final RelativeLayout live;

  @NonNull
  public final RelativeLayout movie;

  @NonNull
  public final RelativeLayout profile;

  /**
   * Located like the other children; this class sets nothing on the RecyclerView itself.
   */
  @NonNull
  public final RecyclerView recGenres;

  @NonNull
  public final RelativeLayout rented;

  @NonNull
  public final RelativeLayout scareCrow;

  @NonNull
  public final RelativeLayout shows;

  @NonNull
  public final TextView txtActiveDevice;

  @NonNull
  public final TextView txtLiveTv;

  @NonNull
  public final TextView txtMovies;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtRented;

  @NonNull
  public final TextView txtScareCrow;

  @NonNull
  public final TextView txtShows;

  @NonNull
  public final TextView txtSignUp;

  @NonNull
  public final TextView txtWatchlist;

  /**
   * Typed as a plain View, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final RelativeLayout watchList;

  /**
   * Parameters arrive in the same order bind passes them. Many share the types ImageView, TextView
   * and RelativeLayout, so a swapped pair would still compile but bind the wrong views.
   */
  private NavigationDrawerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activeDevice, @NonNull ImageView imgActiveDevice,
      @NonNull ImageView imgBack, @NonNull ImageView imgLive, @NonNull ImageView imgMovie,
      @NonNull ImageView imgRented, @NonNull ImageView imgScareRow, @NonNull ImageView imgShows,
      @NonNull ImageView imgSignUp, @NonNull ImageView imgWatchList, @NonNull RelativeLayout live,
      @NonNull RelativeLayout movie, @NonNull RelativeLayout profile,
      @NonNull RecyclerView recGenres, @NonNull RelativeLayout rented,
      @NonNull RelativeLayout scareCrow, @NonNull RelativeLayout shows,
      @NonNull TextView txtActiveDevice, @NonNull TextView txtLiveTv, @NonNull TextView txtMovies,
      @NonNull TextView txtProfile, @NonNull TextView txtRented, @NonNull TextView txtScareCrow,
      @NonNull TextView txtShows, @NonNull TextView txtSignUp, @NonNull TextView txtWatchlist,
      @NonNull View view1, @NonNull RelativeLayout watchList) {
    this.rootView = rootView;
    this.activeDevice = activeDevice;
    this.imgActiveDevice = imgActiveDevice;
    this.imgBack = imgBack;
    this.imgLive = imgLive;
    this.imgMovie = imgMovie;
    this.imgRented = imgRented;
    this.imgScareRow = imgScareRow;
    this.imgShows = imgShows;
    this.imgSignUp = imgSignUp;
    this.imgWatchList = imgWatchList;
    this.live = live;
    this.movie = movie;
    this.profile = profile;
    this.recGenres = recGenres;
    this.rented = rented;
    this.scareCrow = scareCrow;
    this.shows = shows;
    this.txtActiveDevice = txtActiveDevice;
    this.txtLiveTv = txtLiveTv;
    this.txtMovies = txtMovies;
    this.txtProfile = txtProfile;
    this.txtRented = txtRented;
    this.txtScareCrow = txtScareCrow;
    this.txtShows = txtShows;
    this.txtSignUp = txtSignUp;
    this.txtWatchlist = txtWatchlist;
    this.view1 = view1;
    this.watchList = watchList;
  }

  /**
   * Returns the LinearLayout that bind cast from its argument; this is the view to set as content
   * or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: with no parent, the root gets no layout params from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static NavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added through
   * parent.addView.
   */
  @NonNull
  public static NavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so LayoutInflater returns the layout's own root
    // rather than the parent; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.navigation_drawer_layout, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflation, keeps root as the returned view, which bind needs
      // in order to search its children and cast it to LinearLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, whether it came from inflate or from elsewhere. The first required id
   * that is absent aborts the whole bind, and no partial binding is returned.
   */
  @NonNull
  public static NavigationDrawerLayoutBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it still holds the id of the view that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and a full set of
    // lookups returns from inside it.
    missingId: {
      id = R.id.active_device;
      // A view that has this id but is of another class fails the cast with ClassCastException
      // rather than reaching the missing-view error; the same holds for every cast lookup below.
      RelativeLayout activeDevice = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (activeDevice == null) {
        // Breaking skips all remaining lookups, so when several ids are missing, only the first in
        // this sequence is reported.
        break missingId;
      }

      id = R.id.img_active_device;
      ImageView imgActiveDevice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgActiveDevice == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_live;
      ImageView imgLive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLive == null) {
        break missingId;
      }

      id = R.id.img_movie;
      ImageView imgMovie = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMovie == null) {
        break missingId;
      }

      id = R.id.img_rented;
      ImageView imgRented = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRented == null) {
        break missingId;
      }

      id = R.id.img_scare_row;
      ImageView imgScareRow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgScareRow == null) {
        break missingId;
      }

      id = R.id.img_shows;
      ImageView imgShows = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgShows == null) {
        break missingId;
      }

      id = R.id.img_signUp;
      ImageView imgSignUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSignUp == null) {
        break missingId;
      }

      id = R.id.img_watchList;
      ImageView imgWatchList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgWatchList == null) {
        break missingId;
      }

      id = R.id.live;
      RelativeLayout live = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.movie;
      RelativeLayout movie = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (movie == null) {
        break missingId;
      }

      id = R.id.profile;
      RelativeLayout profile = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.recGenres;
      RecyclerView recGenres = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recGenres == null) {
        break missingId;
      }

      id = R.id.rented;
      RelativeLayout rented = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rented == null) {
        break missingId;
      }

      id = R.id.scare_crow;
      RelativeLayout scareCrow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (scareCrow == null) {
        break missingId;
      }

      id = R.id.shows;
      RelativeLayout shows = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (shows == null) {
        break missingId;
      }

      id = R.id.txtActiveDevice;
      TextView txtActiveDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtActiveDevice == null) {
        break missingId;
      }

      id = R.id.txtLiveTv;
      TextView txtLiveTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLiveTv == null) {
        break missingId;
      }

      id = R.id.txtMovies;
      TextView txtMovies = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMovies == null) {
        break missingId;
      }

      id = R.id.txtProfile;
      TextView txtProfile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txtRented;
      TextView txtRented = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRented == null) {
        break missingId;
      }

      id = R.id.txtScareCrow;
      TextView txtScareCrow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtScareCrow == null) {
        break missingId;
      }

      id = R.id.txtShows;
      TextView txtShows = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShows == null) {
        break missingId;
      }

      id = R.id.txtSignUp;
      TextView txtSignUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSignUp == null) {
        break missingId;
      }

      id = R.id.txtWatchlist;
      TextView txtWatchlist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWatchlist == null) {
        break missingId;
      }

      id = R.id.view1;
      // No cast here, so the lookup succeeds for any view type with id view1.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.watchList;
      RelativeLayout watchList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (watchList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found. A wrong root type
      // therefore shows up as ClassCastException only for a layout that has all the ids.
      return new NavigationDrawerLayoutBinding((LinearLayout) rootView, activeDevice,
          imgActiveDevice, imgBack, imgLive, imgMovie, imgRented, imgScareRow, imgShows, imgSignUp,
          imgWatchList, live, movie, profile, recGenres, rented, scareCrow, shows, txtActiveDevice,
          txtLiveTv, txtMovies, txtProfile, txtRented, txtScareCrow, txtShows, txtSignUp,
          txtWatchlist, view1, watchList);
    }
    // Turns the int id back into its package:type/entry name, such as
    // com.valbeto.screambox:id/active_device when the first lookup fails, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException marks a layout that lacks a view this binding requires; the caller gets
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
