/*
 * Wraps the fragment_fat_calculator layout; the binding holds only its ConstraintLayout root,
 * since no child views are bound. inflate builds the tree, optionally adds it to a parent, and
 * passes it to bind.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentFatCalculatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentFatCalculatorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFatCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFatCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_fat_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFatCalculatorBinding bind(@NonNull View rootView) {
    // With no child lookups, bind fails only here, with a NullPointerException whose message is
    // rootView, or at the cast below if the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFatCalculatorBinding((ConstraintLayout) rootView);
  }
}
