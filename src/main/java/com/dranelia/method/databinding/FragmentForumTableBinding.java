/*
 * Wraps the root ConstraintLayout of the forum table layout. It exposes no child views, so binding
 * only checks and casts the root. Both inflate overloads inflate the layout and hand the result to
 * bind.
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

public final class FragmentForumTableBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

private FragmentForumTableBinding(@NonNull ConstraintLayout rootView) {
  this.rootView = rootView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentForumTableBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentForumTableBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.fragment_forum_table, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentForumTableBinding bind(@NonNull View rootView) {
  // No child lookup touches the root here, so without this check a null would pass the cast and be
  // stored.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  return new FragmentForumTableBinding((ConstraintLayout) rootView);
}
}
