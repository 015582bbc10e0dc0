/*
 * Binds the views of the search_grid_layout resource into one object. inflate turns the layout
 * into views and adds them to a parent only on request. bind then looks up each required child by
 * id and hands them all to the private constructor. The binding keeps final references, so callers
 * reach the card, the image views and the cell container without repeating lookups. A missing
 * child stops binding with a NullPointerException naming the absent id.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the {@code search_grid_layout.xml} view layout.
 *
 * <p>This view layout contains a {@link com.google.android.material.card.MaterialCardView} card
 * view and the image views of a grid cell.
 */
@SuppressWarnings("ALL")
public final class SearchGridLayoutBinding implements ViewBinding {
  /**
   * Same object as llCell; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgPremium;

  @NonNull
  public final ImageView imgRent;

  @NonNull
  public final ImageView imgRow8;

  @NonNull
  public final LinearLayout llCell;

  /**
   * Passes a null parent, so the root's XML layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static SearchGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so a parent only supplies layout parameters; the view joins that
    // parent through addView alone, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private SearchGridLayoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView image, @NonNull ImageView imgPremium, @NonNull ImageView imgRent,
      @NonNull ImageView imgRow8, @NonNull LinearLayout llCell) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.llCell = llCell;
  }

  @NonNull
  public static SearchGridLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing, the message names the
      // first one checked, starting with cardView.
      id = R.id.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // llCell is the root view itself, taken by cast rather than lookup, so it needs no null
      // check; a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout llCell = (LinearLayout) rootView;

      return new SearchGridLayoutBinding((LinearLayout) rootView, cardView, image, imgPremium,
          imgRent, imgRow8, llCell);
    }
    // id still holds the value of the lookup that failed; getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
