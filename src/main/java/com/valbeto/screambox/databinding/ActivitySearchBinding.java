/*
 * Binds the activity_search layout, exposing its bottom navigation bar and its fragment container
 * as final public fields. The inflate overloads inflate that layout, optionally add it to a
 * parent, and then delegate to bind. bind resolves both children by ID and fails fast if either is
 * absent. A finished binding therefore always holds both views.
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

public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final FragmentContainerView navHostFragmentActivitySearch;

    private ActivitySearchBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull FragmentContainerView navHostFragmentActivitySearch) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.navHostFragmentActivitySearch = navHostFragmentActivitySearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, which suits a root that the
        // caller will install itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView attaches the view once. The
        // parent still supplies layout params. A null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and the first missing view ends the block early. The id
        // variable then names that view in the exception text, so the error points at the exact
        // absent ID.
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment_activity_search;
            FragmentContainerView navHostFragmentActivitySearch = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragmentActivitySearch == null) {
                break missingId;
            }

            // This cast requires the layout root to be a RelativeLayout.
            return new ActivitySearchBinding((RelativeLayout) rootView, bottomNavigation,
                    navHostFragmentActivitySearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
