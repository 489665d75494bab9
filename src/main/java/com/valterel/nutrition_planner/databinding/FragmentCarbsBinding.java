/*
 * Wraps a layout whose root is a LinearLayout and exposes no child views, so the root returned by
 * getRoot is the only handle it offers. The inflate overloads inflate the carbs layout and pass
 * the result to bind.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valterel.nutrition_planner.R;

@SuppressWarnings("ALL")
public final class FragmentCarbsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentCarbsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_carbs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarbsBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so this null check is the only test
    // before the LinearLayout cast; any other root type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCarbsBinding((LinearLayout) rootView);
  }
}
