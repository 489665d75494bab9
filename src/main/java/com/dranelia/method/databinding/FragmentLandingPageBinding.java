/*
 * Wraps the ConstraintLayout root of the landing page layout without child references, so bind
 * performs only a null check and a cast. Either inflate overload leads to bind.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentLandingPageBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

private FragmentLandingPageBinding(@NonNull ConstraintLayout rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.fragment_landing_page, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentLandingPageBinding bind(@NonNull View rootView) {
  // Nothing else in bind touches the root, so without this check a null would be cast and stored
  // without error.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // A root that is not a ConstraintLayout throws ClassCastException here.
  return new FragmentLandingPageBinding((ConstraintLayout) rootView);
}
}
