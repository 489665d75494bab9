/*
 * Wraps the calendar phase dialog layout, exposing just its ConstraintLayout root. Both inflate
 * overloads inflate dialog_calendar_phase and pass the top view to bind, which rejects null and
 * casts.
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

public final class DialogCalendarPhaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogCalendarPhaseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarPhaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's own top view. Attaching is done afterwards only when
    // asked for, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_calendar_phase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarPhaseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new DialogCalendarPhaseBinding((ConstraintLayout) rootView);
  }
}
