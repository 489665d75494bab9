/*
 * Inflates a layout whose only exposed view is its LinearLayout root. bind performs no child
 * lookups, so it needs just a non-null root of that type.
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

public final class FragmentFatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentFatBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFatBinding bind(@NonNull View rootView) {
    // With no lookups to dereference rootView, a null root would otherwise be stored silently,
    // because casting null succeeds. This check makes it fail here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException at this cast.
    return new FragmentFatBinding((LinearLayout) rootView);
  }
}
