/*
 * Binds the np_header_logo_view layout, which exposes no child views, only its ConstraintLayout
 * root. inflate creates the view from the resource and bind just checks for null and casts the
 * root.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code np_header_logo_view} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code np_header_logo_view} layout.
 *
 */
public final class NpHeaderLogoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NpHeaderLogoViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpHeaderLogoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpHeaderLogoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the view is added only after inflation, so bind always receives
    // this layout's own root.
    View view = inflater.inflate(R.layout.np_header_logo_view, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NpHeaderLogoViewBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a binding with a null root could
    // be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // Any root other than a ConstraintLayout throws ClassCastException here.
    return new NpHeaderLogoViewBinding((ConstraintLayout) rootView);
  }
}
