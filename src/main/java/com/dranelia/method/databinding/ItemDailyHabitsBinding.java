/*
 * Wraps the item_daily_habits layout and exposes only its root ConstraintLayout, since no child
 * view is bound. Both inflate overloads end in bind, which rejects a null root and otherwise casts
 * it.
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

public final class ItemDailyHabitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemDailyHabitsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyHabitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyHabitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, and the add below attaches the view; that add needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_daily_habits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyHabitsBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes. A root that is not a
    // ConstraintLayout still throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDailyHabitsBinding((ConstraintLayout) rootView);
  }
}
