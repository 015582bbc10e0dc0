/*
 * Binds the profile layout's root to its two required children, either by inflating the layout or
 * by binding a view that is already inflated. Both inflate overloads end in bind. bind looks the
 * children up by id and fails at once with a NullPointerException that names the first id it
 * cannot find.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the profile fragment layout that the fragment reads: the sign-in/out button
 * and the user e-mail row.
 */
public final class FragmentProfileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button commonButton;

    @NonNull
    public final RelativeLayout rlUserEmail;

    private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull Button commonButton,
            @NonNull RelativeLayout rlUserEmail) {
        this.rootView = rootView;
        this.commonButton = commonButton;
        this.rlUserEmail = rlUserEmail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so parent only supplies layout params. When attaching
        // is asked for, addView does it afterwards.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves the labelled block with break, and id then holds that lookup's
        // id. With commonButton present and rl_user_email absent, the message names rl_user_email.
        missingId: {
            id = R.id.commonButton;
            Button commonButton = ViewBindings.findChildViewById(rootView, id);
            if (commonButton == null) {
                break missingId;
            }

            id = R.id.rl_user_email;
            RelativeLayout rlUserEmail = ViewBindings.findChildViewById(rootView, id);
            if (rlUserEmail == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type fails this cast.
            return new FragmentProfileBinding((RelativeLayout) rootView, commonButton, rlUserEmail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
