/*
 * Binds the audio_language_layout resource, whose LinearLayout root holds one TextView that is
 * found by id. Both inflate overloads end in bind, which either returns an instance or throws
 * NullPointerException naming the missing id.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

public final class AudioLanguageLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView language;

  public final LinearLayout llLanguage;

  private AudioLanguageLayoutBinding(LinearLayout rootView, TextView language,
      LinearLayout llLanguage) {
    this.rootView = rootView;
    this.language = language;
    this.llLanguage = llLanguage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AudioLanguageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioLanguageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioLanguageLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // No lookup here: llLanguage is the root itself, so llLanguage and rootView hold the same
      // object, and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llLanguage = (LinearLayout) rootView;

      return new AudioLanguageLayoutBinding((LinearLayout) rootView, language, llLanguage);
    }
    // Reached only when the language lookup fails, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
