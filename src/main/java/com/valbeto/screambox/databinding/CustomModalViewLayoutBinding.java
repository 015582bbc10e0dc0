/*
 * Binds the custom_modal_view_layout, exposing the image cross, the RecyclerView recModal and the
 * RelativeLayout rlShadow, all found beneath a RelativeLayout root. Callers either inflate through
 * inflate, which ends in bind, or bind an existing root directly. bind checks cross, rec_modal and
 * rl_shadow in that order and throws for the first one absent, so a returned binding holds all
 * three.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class CustomModalViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final RecyclerView recModal;

  @NonNull
  public final RelativeLayout rlShadow;

  private CustomModalViewLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cross,
      @NonNull RecyclerView recModal, @NonNull RelativeLayout rlShadow) {
    this.rootView = rootView;
    this.cross = cross;
    this.recModal = recModal;
    this.rlShadow = rlShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomModalViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomModalViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching follows by hand so that the inflated
    // root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.custom_modal_view_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomModalViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with cross and rec_modal present but rl_shadow absent, the first two checks pass,
    // id ends as R.id.rl_shadow, and the exception names that resource.
    missingId: {
      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.rec_modal;
      RecyclerView recModal = ViewBindings.findChildViewById(rootView, id);
      if (recModal == null) {
        break missingId;
      }

      id = R.id.rl_shadow;
      RelativeLayout rlShadow = ViewBindings.findChildViewById(rootView, id);
      if (rlShadow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new CustomModalViewLayoutBinding((RelativeLayout) rootView, cross, recModal,
          rlShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
