/*
 * Binds the main activity layout, whose root is a DrawerLayout, to its drawer menu, mini
 * controller container, navigation host fragment container, bottom navigation bar and navigation
 * drawer view. inflate loads R.layout.activity_main and delegates to bind. bind checks each child
 * ID in turn and throws a NullPointerException naming the first missing one. The included menu is
 * passed to NavigationDrawerLayoutBinding.bind before the remaining lookups.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.valbeto.screambox.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds a nested binding for the included menu rather than a raw view, giving typed access to
   * that layout's children.
   */
  @NonNull
  public final NavigationDrawerLayoutBinding menuLayout;

  @NonNull
  public final FrameLayout miniControllerParent;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final NavigationView navigationView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationDrawerLayoutBinding menuLayout,
      @NonNull FrameLayout miniControllerParent,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @NonNull BottomNavigationView navView, @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.menuLayout = menuLayout;
    this.miniControllerParent = miniControllerParent;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the view is added afterwards, and a
    // null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is itself the drawer, so drawerLayout and rootView hold the same object and no ID
      // lookup is made for it. A root of another class fails this cast before any child is
      // checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.menu_layout;
      View menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }
      // Any exception from NavigationDrawerLayoutBinding.bind is not caught here and passes
      // straight to the caller.
      NavigationDrawerLayoutBinding binding_menuLayout = NavigationDrawerLayoutBinding.bind(menuLayout);

      id = R.id.miniControllerParent;
      FrameLayout miniControllerParent = ViewBindings.findChildViewById(rootView, id);
      if (miniControllerParent == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_activity_main;
      FragmentContainerView navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, binding_menuLayout,
          miniControllerParent, navHostFragmentActivityMain, navView, navigationView);
    }
    // Reached only after a break, when id holds the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
