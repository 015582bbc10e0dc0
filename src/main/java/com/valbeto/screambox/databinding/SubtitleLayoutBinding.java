/*
 * Binds the subtitle_layout resource, whose LinearLayout root holds the ccLanguage text view.
 * inflate builds the views and optionally adds them to a parent, then bind finds the single
 * required child and casts the root. The result exposes the text view and the root under two
 * fields. A missing child aborts with a NullPointerException naming its resource id.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the {@code subtitle_layout.xml} view layout.
 *
 * <p>The root of this view layout is a {@link LinearLayout} holding a language text view.
 */
@SuppressWarnings("ALL")
public final class SubtitleLayoutBinding implements ViewBinding {
  /**
   * Same object as llLanguage; both come from the one cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ccLanguage;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public static SubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.subtitle_layout, parent, false);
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

  private SubtitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ccLanguage,
      @NonNull LinearLayout llLanguage) {
    this.rootView = rootView;
    this.ccLanguage = ccLanguage;
    this.llLanguage = llLanguage;
  }

  @NonNull
  public static SubtitleLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block so its resource name can be reported.
    int id;
    missingId: {

      // ccLanguage is the only lookup that can fail, so it is the only id the error message can
      // name.
      id = R.id.cc_language;
      TextView ccLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ccLanguage == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup; a root of another type throws
      // ClassCastException.
      LinearLayout llLanguage = (LinearLayout) rootView;

      return new SubtitleLayoutBinding((LinearLayout) rootView, ccLanguage, llLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
