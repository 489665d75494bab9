/*
 * Binds the fragment_exercise layout, a ConstraintLayout root with a Button and a RecyclerView
 * kept as final fields. inflate builds the tree and passes it to bind. bind constructs the binding
 * only when both ids resolve; otherwise it throws with the first missing one.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addExercisesButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addExercisesButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addExercisesButton = addExercisesButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so bind gets the layout root. attachToParent true adds it by hand and
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.add_exercises_button;
      Button addExercisesButton = ViewBindings.findChildViewById(rootView, id);
      if (addExercisesButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both views were found; the cast throws ClassCastException unless rootView is a
      // ConstraintLayout.
      return new FragmentExerciseBinding((ConstraintLayout) rootView, addExercisesButton,
          recyclerView);
    }
    // If add_exercises_button is missing, recycler_view is not searched and the button's id is the
    // one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
