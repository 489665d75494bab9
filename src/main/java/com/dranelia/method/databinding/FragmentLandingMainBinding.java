/*
 * Wraps the ScrollView root of the main landing layout. It has no child fields, so bind just
 * checks the root for null and casts it. Both inflate overloads end in bind.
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

public final class FragmentLandingMainBinding implements ViewBinding {
@NonNull
private final ScrollView rootView;

private FragmentLandingMainBinding(@NonNull ScrollView rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public ScrollView getRoot() {
  return rootView;
}

@NonNull
public static FragmentLandingMainBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentLandingMainBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.fragment_landing_main, parent, false);
  // Attaching is done by hand here, so calling with attachToParent true and a null parent fails at
  // this step.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentLandingMainBinding bind(@NonNull View rootView) {
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // A root that is not a ScrollView throws ClassCastException.
  return new FragmentLandingMainBinding((ScrollView) rootView);
}
}
