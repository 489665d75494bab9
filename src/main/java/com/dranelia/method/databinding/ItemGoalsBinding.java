/*
 * Wraps the item_goals layout, whose binding holds only the ConstraintLayout root since no child
 * views are referenced by id. inflate builds and optionally attaches the tree, then bind
 * null-checks and casts the root.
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

public final class ItemGoalsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemGoalsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoalsBinding bind(@NonNull View rootView) {
    // This explicit check is the only failure path besides the cast below, which throws
    // ClassCastException for a root that is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemGoalsBinding((ConstraintLayout) rootView);
  }
}
