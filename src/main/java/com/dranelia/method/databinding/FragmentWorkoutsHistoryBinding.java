/*
 * Wraps the fragment_workouts_history layout and exposes only its LinearLayout root; no children
 * are looked up. Both inflate overloads end in bind, which rejects null and stores the cast root.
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

@SuppressWarnings("usage")
public final class FragmentWorkoutsHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWorkoutsHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the inflated view rather than parent. Attaching goes
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_workouts_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutsHistoryBinding bind(@NonNull View rootView) {
    // Explicit null check, because @NonNull on the parameter is not checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new FragmentWorkoutsHistoryBinding((LinearLayout) rootView);
  }
}
