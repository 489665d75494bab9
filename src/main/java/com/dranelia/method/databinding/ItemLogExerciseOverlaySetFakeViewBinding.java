/*
 * Binds a layout whose root is a LinearLayout with no named children, so bind only null-checks and
 * casts the root. Both inflate overloads reach it the same way.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class ItemLogExerciseOverlaySetFakeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemLogExerciseOverlaySetFakeViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogExerciseOverlaySetFakeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogExerciseOverlaySetFakeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_log_exercise_overlay_set_fake_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogExerciseOverlaySetFakeViewBinding bind(@NonNull View rootView) {
    // This check stands in for the per-child lookups of other bindings. A null root throws a
    // NullPointerException whose message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout or a subclass throws ClassCastException here.
    return new ItemLogExerciseOverlaySetFakeViewBinding((LinearLayout) rootView);
  }
}
