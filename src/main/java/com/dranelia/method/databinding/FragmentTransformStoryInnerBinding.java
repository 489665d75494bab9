/*
 * Wraps the fragment_transform_story_inner layout, whose only exposed view is its RelativeLayout
 * root; no child views are looked up. inflate creates the tree and hands it to bind, which checks
 * the view for null and stores it.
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

@SuppressWarnings("usage")
public final class FragmentTransformStoryInnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentTransformStoryInnerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransformStoryInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransformStoryInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated view itself. Attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transform_story_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransformStoryInnerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this explicit check fails early
    // with a message naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a RelativeLayout.
    return new FragmentTransformStoryInnerBinding((RelativeLayout) rootView);
  }
}
