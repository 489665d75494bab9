/*
 * Binds fragment_setup_goal_time by its root ConstraintLayout alone. The two inflate overloads and
 * bind form one path: inflate, optionally attach, then bind, which calls the private constructor.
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

public final class FragmentSetupGoalTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSetupGoalTimeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupGoalTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupGoalTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from returning the parent, so bind receives the layout root;
    // attaching afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_setup_goal_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupGoalTimeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookups happen; only the root's type is checked, by this cast.
    return new FragmentSetupGoalTimeBinding((ConstraintLayout) rootView);
  }
}
