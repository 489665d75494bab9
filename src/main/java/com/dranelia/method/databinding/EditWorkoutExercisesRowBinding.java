/*
 * Wraps one row of the workout exercise editor: a FrameLayout root with delete and reorder
 * ImageViews and a nested RecyclerView of exercises. The inflate overloads inflate
 * edit_workout_exercises_row and end in bind. bind finds the three children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class EditWorkoutExercisesRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final RecyclerView rcvExercise;

  @NonNull
  public final ImageView reorderBtn;

  private EditWorkoutExercisesRowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView deleteBtn, @NonNull RecyclerView rcvExercise,
      @NonNull ImageView reorderBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.rcvExercise = rcvExercise;
    this.reorderBtn = reorderBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWorkoutExercisesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWorkoutExercisesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the row's own FrameLayout is returned. Attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_workout_exercises_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWorkoutExercisesRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    // id tracks the lookup in progress. If delete_btn is found but rcv_exercise is not, the break
    // leaves rcv_exercise in id and reorder_btn is never searched.
    missingId: {
      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.rcv_exercise;
      // A view with this id that is not a RecyclerView fails the implicit cast with
      // ClassCastException instead of reaching the missing-view message.
      RecyclerView rcvExercise = ViewBindings.findChildViewById(rootView, id);
      if (rcvExercise == null) {
        break missingId;
      }

      id = R.id.reorder_btn;
      ImageView reorderBtn = ViewBindings.findChildViewById(rootView, id);
      if (reorderBtn == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new EditWorkoutExercisesRowBinding((FrameLayout) rootView, deleteBtn, rcvExercise,
          reorderBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the child that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
