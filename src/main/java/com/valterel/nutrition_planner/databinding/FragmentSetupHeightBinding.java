/*
 * Binds fragment_setup_height through its root ConstraintLayout, exposing no child views. Every
 * instance comes from bind, reached either directly or through one of the inflate overloads.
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

public final class FragmentSetupHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSetupHeightBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so root is the layout itself; the optional addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupHeightBinding bind(@NonNull View rootView) {
    // Guards against a null view with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentSetupHeightBinding((ConstraintLayout) rootView);
  }
}
