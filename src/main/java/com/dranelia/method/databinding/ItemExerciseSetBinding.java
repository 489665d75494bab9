/*
 * Binds the item_exercise_set layout, a LinearLayout holding a delete button, two edit fields and
 * a sets label among its five required children, to typed fields. inflate builds the view and
 * forwards to bind, which looks up every child. bind either returns the binding or throws a
 * NullPointerException naming the first missing child's resource.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemExerciseSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final EditText repsEditText;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final EditText weightEditText;

  /**
   * Only reachable from bind, so each field is non-null once a binding exists.
   */
  private ItemExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull LinearLayout linearLayout4,
      @NonNull EditText repsEditText, @NonNull TextView setsText,
      @NonNull EditText weightEditText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.linearLayout4 = linearLayout4;
    this.repsEditText = repsEditText;
    this.setsText = setsText;
    this.weightEditText = weightEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to parent afterwards only when asked. A null parent
    // with attachToParent true therefore ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_exercise_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Views are checked in the order delete_button, linearLayout4, reps_edit_text, sets_text,
    // weight_edit_text. A missing reps_edit_text, for example, stops the search there and is the
    // one reported, even if weight_edit_text is also absent.
    missingId: {
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.reps_edit_text;
      EditText repsEditText = ViewBindings.findChildViewById(rootView, id);
      if (repsEditText == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes rootView is the layout's root; any other view type throws
      // a ClassCastException.
      return new ItemExerciseSetBinding((LinearLayout) rootView, deleteButton, linearLayout4,
          repsEditText, setsText, weightEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
