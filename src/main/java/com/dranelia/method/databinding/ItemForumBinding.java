/*
 * Wraps the item_forum layout, whose binding exposes only its ConstraintLayout root because no
 * child views are referenced by id. inflate creates the tree and bind checks the root for null and
 * casts it, so no child lookups can fail here.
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

public final class ItemForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemForumBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only explicit guard; a non-null root that is
    // not a ConstraintLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemForumBinding((ConstraintLayout) rootView);
  }
}
