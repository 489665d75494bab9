/*
 * Wraps the fragment_view_actionable_goals layout and exposes only its ConstraintLayout root, with
 * no child lookups. Both inflate overloads end in bind, which null-checks the root, casts it and
 * stores it in the single final field.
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

@SuppressWarnings("usage")
public final class FragmentViewActionableGoalsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentViewActionableGoalsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewActionableGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewActionableGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root. The optional attach happens
    // through addView below, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_view_actionable_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewActionableGoalsBinding bind(@NonNull View rootView) {
    // Explicit runtime null check, since the parameter annotation alone is not enforced.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a ConstraintLayout or this cast throws ClassCastException.
    return new FragmentViewActionableGoalsBinding((ConstraintLayout) rootView);
  }
}
