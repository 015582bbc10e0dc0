package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the {@code time_line_cell_item.xml} layout.
 */
@SuppressWarnings("ALL")
public final class TimeLineCellItemBinding implements ViewBinding {
  /**
   * The root view of this binding, which is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout timeLineCellRl;

  @NonNull
  public final TextView timelineCellText;

  /**
   * Creates this binding without attaching to a parent.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @return A new instance of TimeLineCellItemBinding.
   */
  @NonNull
  public static TimeLineCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Creates this binding and optionally attaches it to a parent ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent An optional parent ViewGroup to which the inflated view will be added.
   * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
   * @return A new instance of TimeLineCellItemBinding.
   */
  @NonNull
  public static TimeLineCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.time_line_cell_item, parent, false);
    // A null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the root view of the layout.
   *
   * @return The root RelativeLayout view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private TimeLineCellItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout timeLineCellRl, @NonNull TextView timelineCellText) {
    this.rootView = rootView;
    this.timeLineCellRl = timeLineCellRl;
    this.timelineCellText = timelineCellText;
  }

  /**
   * Creates an instance of TimeLineCellItemBinding from a root view.
   *
   * @param rootView The root view to bind to.
   * @return A new instance of TimeLineCellItemBinding.
   */
  @NonNull
  public static TimeLineCellItemBinding bind(@NonNull View rootView) {
    // Cast before the lookup block, so a non-RelativeLayout root fails with ClassCastException
    // before any missing-id reporting.
    RelativeLayout timeLineCellRl = (RelativeLayout) rootView;

    // A missing child view leaves the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.timeline_cell_text;
      TextView timelineCellText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timelineCellText == null) {
        break missingId;
      }

      // rootView and timeLineCellRl refer to the same object.
      return new TimeLineCellItemBinding((RelativeLayout) rootView, timeLineCellRl, timelineCellText);
    }
    // Reached only through the break, so id is the timeline text identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
