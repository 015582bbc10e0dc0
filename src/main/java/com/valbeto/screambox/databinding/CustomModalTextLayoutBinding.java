/*
 * Wraps the custom_modal_text_layout view so callers get its single CustomTextView child, txt,
 * without a lookup. inflate creates the layout and delegates to bind. bind finds txt beneath the
 * root and throws NullPointerException naming txt's resource id if it is absent. The root must be
 * a RelativeLayout, or the cast in bind throws ClassCastException.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.valbeto.screambox.component.CustomTextView;

import androidx.viewbinding.ViewBinding;

public final class CustomModalTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView txt;

  private CustomModalTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView txt) {
    this.rootView = rootView;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomModalTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomModalTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so the returned root is the inflated layout, not
    // the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.custom_modal_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomModalTextLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being searched so the code after the labelled block can name it when the lookup
    // breaks out.
    int id;
    missingId: {
      id = R.id.txt;
      CustomTextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      return new CustomModalTextLayoutBinding((RelativeLayout) rootView, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
