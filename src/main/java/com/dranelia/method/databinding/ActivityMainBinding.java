/*
 * Wraps the inflated activity_main tree and keeps direct references to its two required child
 * views, so callers reach them without repeated lookups. inflate builds the view tree and hands it
 * to bind, which looks each view up by id in a fixed order and either returns a binding or throws.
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

/**
 * Bindings for activity_main: MainActivity's nav host and the Compose view drawn over it.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeViewMainActivity;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewMainActivity,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.composeViewMainActivity = composeViewMainActivity;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the root's layout params come from parent while the
    // add is done below; a true flag with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so after a break it names the first missing view,
    // e.g. "Missing required view with ID: com.dranelia.method:id/nav_host_fragment" when only the
    // nav host is absent.
    missingId: {
      id = R.id.composeViewMainActivity;
      ComposeView composeViewMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMainActivity == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other root type fails here with
      // a ClassCastException even when both views were found.
      return new ActivityMainBinding((ConstraintLayout) rootView, composeViewMainActivity,
          navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
