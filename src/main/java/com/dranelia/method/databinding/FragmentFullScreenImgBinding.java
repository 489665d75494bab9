/*
 * Wraps the RelativeLayout root of the full-screen image layout. It has no child fields, so bind
 * only validates and casts the root. Inflation through either overload ends in bind.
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

public final class FragmentFullScreenImgBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

private FragmentFullScreenImgBinding(@NonNull RelativeLayout rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentFullScreenImgBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentFullScreenImgBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // When attachToParent is true the view is added here by hand, so parent must not be null in that
  // case.
  View root = inflater.inflate(R.layout.fragment_full_screen_img, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentFullScreenImgBinding bind(@NonNull View rootView) {
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // A root that is not a RelativeLayout fails here with ClassCastException.
  return new FragmentFullScreenImgBinding((RelativeLayout) rootView);
}
}
