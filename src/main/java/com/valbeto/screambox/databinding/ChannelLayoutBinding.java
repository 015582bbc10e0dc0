/*
 * Binds the channel_layout resource, a RelativeLayout root with one ImageView child. The inflate
 * overloads inflate the layout and hand the root to bind, which returns an instance or throws
 * NullPointerException naming the missing id.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class ChannelLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout channel;

  public final ImageView img;

  private ChannelLayoutBinding(RelativeLayout rootView, RelativeLayout channel,
      ImageView img) {
    this.rootView = rootView;
    this.channel = channel;
    this.img = img;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ChannelLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  public static ChannelLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChannelLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // channel is the root itself, cast without a lookup, so it can never be the missing view;
      // only img can lead to the error path below.
      RelativeLayout channel = (RelativeLayout) rootView;

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ChannelLayoutBinding((RelativeLayout) rootView, channel, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
