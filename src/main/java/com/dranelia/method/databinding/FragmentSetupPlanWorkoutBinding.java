/*
 * Wraps the LinearLayout root of fragment_setup_plan_workout and exposes only that root through
 * getRoot, with no child views to look up. inflate builds the tree and passes it to bind, which
 * checks for null and casts.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentSetupPlanWorkoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSetupPlanWorkoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupPlanWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupPlanWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_setup_plan_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupPlanWorkoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime and a null would pass the cast, so this check gives a
    // named error instead of a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSetupPlanWorkoutBinding((LinearLayout) rootView);
  }
}
