/*
 * Wraps the subscribe-home layout, whose only exposed view is its RelativeLayout root; inflate
 * builds the tree and bind wraps it without any child lookups.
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

public final class FragmentSubscribeHomeBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  private FragmentSubscribeHomeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscribeHomeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back; the optional addView
    // attaches it, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscribe_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeHomeBinding bind(@NonNull View rootView) {
    // Explicit check gives a NullPointerException naming the argument, even though the parameter
    // is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the passed view is not a RelativeLayout.
    return new FragmentSubscribeHomeBinding((RelativeLayout) rootView);
  }
}
