/*
 * Wraps the fragment_watch_later_list layout, exposing only its FrameLayout root; nothing below
 * the root is bound. inflate creates the tree and passes it to bind, which rejects null and stores
 * the cast root.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

@SuppressWarnings("usage")
public final class FragmentWatchLaterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentWatchLaterListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchLaterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchLaterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so root is the inflated view itself. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_watch_later_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchLaterListBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException naming rootView instead of building a binding around
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentWatchLaterListBinding((FrameLayout) rootView);
  }
}
