/*
 * Binds the dashboard layout's root and 4 child views to typed fields. inflate builds the tree and
 * hands it to bind. bind checks the children in a fixed order and throws naming the first missing
 * id. The container field is not a child at all but the ConstraintLayout root itself, so it and
 * getRoot return the same view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Compose host placed in the dashboard layout; this class only holds the reference.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView floatingContainer;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView floatingContainer,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.container = container;
    this.floatingContainer = floatingContainer;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, which bind needs; the parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // A null parent with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both composeView and nav_view were absent the error would name
      // composeView.
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // container is the root itself, cast rather than looked up, because findChildViewById
      // searches only descendants. A root that is not a ConstraintLayout throws ClassCastException
      // here, between the composeView and floatingContainer lookups.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.floatingContainer;
      FragmentContainerView floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The same object is passed as rootView and as container, so getRoot() == container holds
      // for every binding.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, composeView, container,
          floatingContainer, navHostFragment, navView);
    }
    // id still holds the last value assigned before the break, which is the id of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
