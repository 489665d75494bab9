/*
 * Wraps the fragment_onboarding_nearly_there layout and exposes only its RelativeLayout root. bind
 * searches for no child views, so the holder is valid for any layout whose root is a
 * RelativeLayout.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentOnboardingNearlyThereBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentOnboardingNearlyThereBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingNearlyThereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingNearlyThereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_nearly_there, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingNearlyThereBinding bind(@NonNull View rootView) {
    // An explicit runtime check: a null argument fails here with a NullPointerException carrying
    // the message rootView, since the @NonNull annotation is not enforced when the code runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new FragmentOnboardingNearlyThereBinding((RelativeLayout) rootView);
  }
}
