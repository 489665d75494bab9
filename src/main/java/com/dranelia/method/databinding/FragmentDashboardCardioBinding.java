/*
 * Wraps the cardio dashboard layout, whose binding exposes only its LinearLayout root. No child
 * views are looked up, so bind's only checks are a null test and the cast.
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

public final class FragmentDashboardCardioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDashboardCardioBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardCardioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; the parent only provides
    // LayoutParams, and a null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.fragment_dashboard_cardio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardCardioBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so null is checked at run time and reported with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout fails here with ClassCastException.
    return new FragmentDashboardCardioBinding((LinearLayout) rootView);
  }
}
