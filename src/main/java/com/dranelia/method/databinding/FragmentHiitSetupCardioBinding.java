/*
 * Wraps the root of the HIIT cardio setup layout without exposing any children. The root is kept
 * as a plain View, so bind accepts a view of any type and performs no cast.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentHiitSetupCardioBinding implements ViewBinding {
@NonNull
private final View rootView;

private FragmentHiitSetupCardioBinding(@NonNull View rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public View getRoot() {
  return rootView;
}

@NonNull
public static FragmentHiitSetupCardioBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentHiitSetupCardioBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.fragment_hiit_setup_cardio, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentHiitSetupCardioBinding bind(@NonNull View rootView) {
  // Nothing else in bind reads the root, so without this check a null would be stored unnoticed
  // and only surface later through getRoot.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  return new FragmentHiitSetupCardioBinding(rootView);
}
}
