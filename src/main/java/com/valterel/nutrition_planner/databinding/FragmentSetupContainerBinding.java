/*
 * Wraps fragment_setup_container, whose root is a FrameLayout rather than a ConstraintLayout;
 * getRoot and bind use that type, and no child views are bound. Inflation and binding both funnel
 * through bind.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valterel.nutrition_planner.R;

public final class FragmentSetupContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSetupContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the FrameLayout itself; the optional addView that follows
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new FragmentSetupContainerBinding((FrameLayout) rootView);
  }
}
