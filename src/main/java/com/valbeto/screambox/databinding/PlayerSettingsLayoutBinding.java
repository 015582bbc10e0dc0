/*
 * Binds the views of player_settings_layout to typed fields: back, language and subtitle images,
 * two header RelativeLayouts, a language RecyclerView, a subtitle RecyclerView and two TextViews
 * labelled on and off. Inflation goes through inflate into bind. bind searches for each child id
 * in a fixed order and throws an exception naming the first one that is absent. The root
 * RelativeLayout is stored both in a private field for getRoot and in the public rootView field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class PlayerSettingsLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the public rootView field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView language;

  @NonNull
  public final RelativeLayout languageTop;

  /**
   * Two separate RecyclerViews for language and subtitle; the binding only locates them and sets
   * nothing on either.
   */
  @NonNull
  public final RecyclerView recLanguage;

  @NonNull
  public final RecyclerView recSubTitle;

  /**
   * Not found by id: bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView subtitle;

  @NonNull
  public final RelativeLayout subtitleTop;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOn;

  /**
   * The rootView parameter fills rootLayout, and rootView2 fills the public rootView field; bind
   * passes the same root for both.
   */
  private PlayerSettingsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView language, @NonNull RelativeLayout languageTop,
      @NonNull RecyclerView recLanguage, @NonNull RecyclerView recSubTitle,
      @NonNull RelativeLayout rootView2, @NonNull ImageView subtitle,
      @NonNull RelativeLayout subtitleTop, @NonNull TextView tvOff, @NonNull TextView tvOn) {
    this.rootLayout = rootView;
    this.back = back;
    this.language = language;
    this.languageTop = languageTop;
    this.recLanguage = recLanguage;
    this.recSubTitle = recSubTitle;
    this.rootView = rootView2;
    this.subtitle = subtitle;
    this.subtitleTop = subtitleTop;
    this.tvOff = tvOff;
    this.tvOn = tvOn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PlayerSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root; attaching happens next only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.player_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSettingsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: the first in this
      // sequence wins, so back is reported before language.
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.language;
      ImageView language = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_top;
      RelativeLayout languageTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (languageTop == null) {
        break missingId;
      }

      id = R.id.rec_language;
      RecyclerView recLanguage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recLanguage == null) {
        break missingId;
      }

      id = R.id.rec_sub_title;
      RecyclerView recSubTitle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recSubTitle == null) {
        break missingId;
      }

      // The root is reused as the rootView field rather than searched for by id. The cast throws
      // ClassCastException for a root that is not a RelativeLayout, before subtitle and the
      // remaining lookups run.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.subtitle;
      ImageView subtitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle_top;
      RelativeLayout subtitleTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTop == null) {
        break missingId;
      }

      id = R.id.tv_off;
      TextView tvOff = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_on;
      TextView tvOn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      // Only reached when all nine child lookups succeed.
      return new PlayerSettingsLayoutBinding((RelativeLayout) rootView, back, language, languageTop,
          recLanguage, recSubTitle, rootView2, subtitle, subtitleTop, tvOff, tvOn);
    }
    // id holds whichever lookup broke out of the block, and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
