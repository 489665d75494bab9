/*
 * Wraps the goal-description layout, whose binding exposes only its LinearLayout root. bind looks
 * up no children; it rejects a null view and casts the rest, so a wrong root type fails with
 * ClassCastException.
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

public final class FragmentDescriptionGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDescriptionGoalBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptionGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptionGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching happens below, so the layout root, not
    // the parent, is bound.
    View root = inflater.inflate(R.layout.fragment_description_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescriptionGoalBinding bind(@NonNull View rootView) {
    // Explicit because @NonNull does not stop a null argument at run time; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDescriptionGoalBinding((LinearLayout) rootView);
  }
}
