/*
 * Wraps the fragment_workout_notes layout, exposing only its ConstraintLayout root with no child
 * views bound. inflate builds the tree and always finishes in bind, which null-checks the view and
 * stores it.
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

@SuppressWarnings("usage")
public final class FragmentWorkoutNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentWorkoutNotesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root stays the layout's own root; when attachToParent is true, the
    // addView call requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_workout_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutNotesBinding bind(@NonNull View rootView) {
    // Catches a null view before the cast, throwing a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    return new FragmentWorkoutNotesBinding((ConstraintLayout) rootView);
  }
}
