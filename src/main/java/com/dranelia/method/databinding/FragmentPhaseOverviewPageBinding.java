/*
 * Wraps the ScrollView root of the fragment_phase_overview_page layout in a typed binding with no
 * child fields, so bind only checks the root for null and casts it.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentPhaseOverviewPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentPhaseOverviewPageBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhaseOverviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhaseOverviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached by hand when requested, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_phase_overview_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhaseOverviewPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView makes this cast throw ClassCastException.
    return new FragmentPhaseOverviewPageBinding((ScrollView) rootView);
  }
}
