/*
 * Holds typed references to the views of the home_shows_movie layout: a LinearLayout root
 * containing a button, an image, a RelativeLayout, a shelf LinearLayout, three text views and a
 * RecyclerView. Both inflate overloads read the layout and pass its root to bind. bind looks up
 * each child by id and calls the private constructor only after every lookup succeeds, so a
 * returned object has all eight children set. A root missing any child makes bind throw, and a
 * root that is not a LinearLayout fails on the cast.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class HomeShowsMovieLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final ImageView actionImg;

  @NonNull
  public final RelativeLayout llAction;

  @NonNull
  public final LinearLayout llShelf;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recCategory;

  @NonNull
  public final TextView txtDes;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private HomeShowsMovieLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button actionBtn,
      @NonNull ImageView actionImg, @NonNull RelativeLayout llAction, @NonNull LinearLayout llShelf,
      @NonNull TextView name, @NonNull RecyclerView recCategory, @NonNull TextView txtDes,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.actionImg = actionImg;
    this.llAction = llAction;
    this.llShelf = llShelf;
    this.name = name;
    this.recCategory = recCategory;
    this.txtDes = txtDes;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShowsMovieLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShowsMovieLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but false
    // leaves the actual attaching to the step below.
    View root = inflater.inflate(R.layout.home_shows_movie_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShowsMovieLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed; for example, if action_btn and action_img are found
    // but ll_action is not, the exception names the ll_action resource.
    missingId: {
      id = R.id.action_btn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.action_img;
      ImageView actionImg = ViewBindings.findChildViewById(rootView, id);
      if (actionImg == null) {
        break missingId;
      }

      id = R.id.ll_action;
      RelativeLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_shelf;
      LinearLayout llShelf = ViewBindings.findChildViewById(rootView, id);
      if (llShelf == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rec_category;
      RecyclerView recCategory = ViewBindings.findChildViewById(rootView, id);
      if (recCategory == null) {
        break missingId;
      }

      id = R.id.txt_des;
      TextView txtDes = ViewBindings.findChildViewById(rootView, id);
      if (txtDes == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new HomeShowsMovieLayoutBinding((LinearLayout) rootView, actionBtn, actionImg,
          llAction, llShelf, name, recCategory, txtDes, txtTitle);
    }
    // getResourceName gives the package-qualified name of the failing id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
