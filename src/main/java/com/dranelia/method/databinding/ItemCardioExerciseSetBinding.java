/*
 * Binds the item_cardio_exercise_set layout: a LinearLayout root holding a reset Button and a
 * start Button. Both inflate overloads create the tree and hand it to bind. bind resolves the two
 * buttons by id, returns an immutable holder, or throws NullPointerException naming the first id
 * with no view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemCardioExerciseSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button startButton;

  private ItemCardioExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button resetButton, @NonNull Button startButton) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardioExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardioExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. When attachToParent is true, the parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.item_cardio_exercise_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardioExerciseSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // reset_button is checked before startButton. If both are missing, the exception names
    // reset_button.
    missingId: {
      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both buttons were
      // found.
      return new ItemCardioExerciseSetBinding((LinearLayout) rootView, resetButton, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
