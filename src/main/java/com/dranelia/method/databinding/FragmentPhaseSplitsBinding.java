/*
 * Wraps the NestedScrollView root of the fragment_phase_splits layout; with no child views bound,
 * bind reduces to a null check and a cast.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentPhaseSplitsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentPhaseSplitsBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhaseSplitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhaseSplitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true it must be non-null,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_phase_splits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhaseSplitsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a NestedScrollView.
    return new FragmentPhaseSplitsBinding((NestedScrollView) rootView);
  }
}
