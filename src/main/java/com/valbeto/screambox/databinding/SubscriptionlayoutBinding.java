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
 * A view binding for the {@code subscriptionlayout.xml} view layout.
 * <p>
 * The root of this view layout is a
 * {@link android.widget.RelativeLayout}.
 * </p>
 */
@SuppressWarnings("ALL")
public final class SubscriptionlayoutBinding implements ViewBinding {

  /**
   * The root view of this binding, which is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView free;

  @NonNull
  public final TextView price;

  @NonNull
  public final RelativeLayout rlMostPopular;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout subscriptionLL;

  @NonNull
  public final TextView title;

  /**
   * Creates this binding without attaching to a parent.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @return A new instance of {@code SubscriptionlayoutBinding}.
   */
  @NonNull
  public static SubscriptionlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Creates this binding and optionally attaches it to a parent ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent An optional parent ViewGroup to which the inflated view will be added.
   * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
   * @return A new instance of {@code SubscriptionlayoutBinding}.
   */
  @NonNull
  public static SubscriptionlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false; attaching happens below so the binding is built from the
    // inflated root.
    View root = inflater.inflate(R.layout.subscriptionlayout, parent, false);
    // Requires a non-null parent when true, otherwise a NullPointerException follows.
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

  /**
   * Private constructor.
   *
   * @param rootView The root RelativeLayout view.
   * @param description TextView for description text.
   * @param free TextView for free text.
   * @param price TextView for price text.
   * @param rlMostPopular RelativeLayout for most popular section.
   * @param save TextView for save text.
   * @param subscriptionLL The root RelativeLayout, bound under its own id.
   * @param title TextView for title text.
   */
  private SubscriptionlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull TextView free, @NonNull TextView price,
      @NonNull RelativeLayout rlMostPopular, @NonNull TextView save,
      @NonNull RelativeLayout subscriptionLL, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.free = free;
    this.price = price;
    this.rlMostPopular = rlMostPopular;
    this.save = save;
    this.subscriptionLL = subscriptionLL;
    this.title = title;
  }

  /**
   * Creates an instance of {@code SubscriptionlayoutBinding} from a root view.
   *
   * @param rootView The root view to bind to.
   * @return A new instance of {@code SubscriptionlayoutBinding}.
   */
  @NonNull
  public static SubscriptionlayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rl_most_popular;
      RelativeLayout rlMostPopular = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMostPopular == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The subscription container is the root itself, so no lookup is needed and it never fails;
      // it sits between checks only in field order.
      RelativeLayout subscriptionLL = (RelativeLayout) rootView;

      // Looked up after the root cast, so a missing title is still reported by its own resource
      // name.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same object is passed as rootView and subscriptionLL.
      return new SubscriptionlayoutBinding((RelativeLayout) rootView, description, free, price, rlMostPopular, save, subscriptionLL, title);
    }
    // id holds the identifier of the first missing view, since checks stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
