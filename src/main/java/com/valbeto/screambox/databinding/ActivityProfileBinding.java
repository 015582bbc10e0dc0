/*
 * Holds typed references to the bottom navigation bar and the fragment container of the
 * activity_profile layout, so callers can use them without looking views up by ID. Both inflate
 * overloads inflate that layout and hand the root to bind. bind finds each required child under
 * the root and builds the holder. An instance is built only after every lookup succeeds, so its
 * public fields are non-null for its whole lifetime.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.valbeto.screambox.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final FragmentContainerView navHostFragmentActivityProfile;

    private ActivityProfileBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull FragmentContainerView navHostFragmentActivityProfile) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.navHostFragmentActivityProfile = navHostFragmentActivityProfile;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params. False stops
        // the inflater from attaching the view, and addView below does that instead. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block and reaches the throw below, with id still
        // holding the ID being sought. For example, if bottom_navigation is found but the fragment
        // container is not, the exception names nav_host_fragment_activity_profile.
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment_activity_profile;
            FragmentContainerView navHostFragmentActivityProfile = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragmentActivityProfile == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout, otherwise this cast throws
            // ClassCastException.
            return new ActivityProfileBinding((RelativeLayout) rootView, bottomNavigation,
                    navHostFragmentActivityProfile);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
