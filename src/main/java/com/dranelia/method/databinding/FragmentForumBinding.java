/*
 * Wraps the fragment_forum layout, binding only its ConstraintLayout root with no child views.
 * inflate builds the tree, attaches it on request, and passes it to bind for the null check and
 * cast.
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

public final class FragmentForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentForumBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching uses addView, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // With nothing to look up, bind fails only on a null root, with the message rootView, or on a
    // root that is not a ConstraintLayout, at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentForumBinding((ConstraintLayout) rootView);
  }
}
