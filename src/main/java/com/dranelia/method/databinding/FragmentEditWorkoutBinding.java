/*
 * Gives typed access to nine child views of the fragment_edit_workout layout under a
 * ConstraintLayout root, including three MaterialButtons, a RecyclerView and two LinearLayouts.
 * Callers either inflate a fresh tree or bind an existing one, and both paths end in bind. bind
 * must resolve every id before the private constructor runs. No partly filled binding can exist:
 * either all nine fields are set or a NullPointerException names the missing view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditWorkoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout to match the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addExerciseBtn;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final LinearLayout groupButtons;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerExercises;

  @NonNull
  public final MaterialButton resetToDefaultBtn;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView workoutName;

  /**
   * Only stores the references handed over by bind; it does not inspect or change any view.
   */
  private FragmentEditWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addExerciseBtn, @NonNull ImageView closeButton,
      @NonNull MaterialButton editButton, @NonNull LinearLayout groupButtons,
      @NonNull TextView pageTitle, @NonNull RecyclerView recyclerExercises,
      @NonNull MaterialButton resetToDefaultBtn, @NonNull LinearLayout topBar,
      @NonNull TextView workoutName) {
    this.rootView = rootView;
    this.addExerciseBtn = addExerciseBtn;
    this.closeButton = closeButton;
    this.editButton = editButton;
    this.groupButtons = groupButtons;
    this.pageTitle = pageTitle;
    this.recyclerExercises = recyclerExercises;
    this.resetToDefaultBtn = resetToDefaultBtn;
    this.topBar = topBar;
    this.workoutName = workoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached tree with no container; the caller must place getRoot in the hierarchy.
   */
  @NonNull
  public static FragmentEditWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the returned view is the layout root; the parent, when given,
   * still supplies layout params. attachToParent true requires a non-null parent, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentEditWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWorkoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Lookups stop at the first failure: if group_buttons, the fourth id, is absent, the remaining
    // five ids are never searched.
    missingId: {
      id = R.id.add_exercise_btn;
      MaterialButton addExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (addExerciseBtn == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.group_buttons;
      LinearLayout groupButtons = ViewBindings.findChildViewById(rootView, id);
      if (groupButtons == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.recycler_exercises;
      RecyclerView recyclerExercises = ViewBindings.findChildViewById(rootView, id);
      if (recyclerExercises == null) {
        break missingId;
      }

      id = R.id.reset_to_default_btn;
      MaterialButton resetToDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetToDefaultBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.workout_name;
      TextView workoutName = ViewBindings.findChildViewById(rootView, id);
      if (workoutName == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentEditWorkoutBinding((ConstraintLayout) rootView, addExerciseBtn,
          closeButton, editButton, groupButtons, pageTitle, recyclerExercises, resetToDefaultBtn,
          topBar, workoutName);
    }
    // getResourceName gives the package-qualified name, e.g. "com.dranelia.method:id/workout_name",
    // so the exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
