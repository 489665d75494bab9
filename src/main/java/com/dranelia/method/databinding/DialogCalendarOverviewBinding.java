/*
 * Wraps the calendar overview dialog layout, which exposes only its ConstraintLayout root and no
 * child views. The inflate overloads inflate dialog_calendar_overview and hand the result to bind,
 * which only checks for null and casts.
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

public final class DialogCalendarOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogCalendarOverviewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so its own top view is returned. When attachToParent is
    // true it is added to parent by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_calendar_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarOverviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is not a ConstraintLayout.
    return new DialogCalendarOverviewBinding((ConstraintLayout) rootView);
  }
}
