/*
 * Wraps the LinearLayout root of the image topic layout. It exposes no children, so bind only
 * null-checks and casts the root. Both inflate overloads route through bind.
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

public final class FragmentImageTopicBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

private FragmentImageTopicBinding(@NonNull LinearLayout rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentImageTopicBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentImageTopicBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent is used to create layout params. Adding happens in the next step only when
  // attachToParent is true, and then parent must be non-null.
  View root = inflater.inflate(R.layout.fragment_image_topic, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentImageTopicBinding bind(@NonNull View rootView) {
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // A root that is not a LinearLayout fails here with ClassCastException.
  return new FragmentImageTopicBinding((LinearLayout) rootView);
}
}
