/*
 * Holds typed references to the views of the item_custom_timed_exercise layout, whose root is a
 * RelativeLayout. Besides the name and rest inputs, it takes edtMin and edtSec for the time. It
 * still requires the layout_reps and layout_sets ids and has no layout_rir entry. Callers get a
 * binding from either inflate overload or straight from bind. bind checks every required id under
 * the root before the private constructor stores them, so a binding that comes back has all its
 * views set.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class ItemCustomTimedExerciseBinding implements ViewBinding {
  /**
   * The view getRoot returns; bind passes the same object again as viewWorkout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addDescriptionButton;

  @NonNull
  public final MaterialButton addSupersetButton;

  @NonNull
  public final LinearLayout defaultSettings;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final EditText edtMin;

  @NonNull
  public final EditText edtSec;

  @NonNull
  public final EditText enterNameEditText;

  @NonNull
  public final EditText enterRestEditText;

  @NonNull
  public final TextView indexTxt;

  @NonNull
  public final LinearLayout itemFilter;

  @NonNull
  public final LinearLayout layoutReps;

  @NonNull
  public final LinearLayout layoutSets;

  @NonNull
  public final LinearLayout overlayEditExercise;

  @NonNull
  public final ImageView textIterator;

  /**
   * Not found by id: it is the root itself, cast in bind, so it and getRoot always refer to one
   * object.
   */
  @NonNull
  public final RelativeLayout viewWorkout;

  /**
   * Only bind calls this, once every view has been found. Five parameters are EditText and five
   * are LinearLayout, so reordering arguments of one type compiles silently and binds the wrong
   * view; change this list and bind's call together.
   */
  private ItemCustomTimedExerciseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addDescriptionButton, @NonNull MaterialButton addSupersetButton,
      @NonNull LinearLayout defaultSettings, @NonNull TextView descriptionView,
      @NonNull EditText edtMin, @NonNull EditText edtSec, @NonNull EditText enterNameEditText,
      @NonNull EditText enterRestEditText, @NonNull TextView indexTxt,
      @NonNull LinearLayout itemFilter, @NonNull LinearLayout layoutReps,
      @NonNull LinearLayout layoutSets, @NonNull LinearLayout overlayEditExercise,
      @NonNull ImageView textIterator, @NonNull RelativeLayout viewWorkout) {
    this.rootView = rootView;
    this.addDescriptionButton = addDescriptionButton;
    this.addSupersetButton = addSupersetButton;
    this.defaultSettings = defaultSettings;
    this.descriptionView = descriptionView;
    this.edtMin = edtMin;
    this.edtSec = edtSec;
    this.enterNameEditText = enterNameEditText;
    this.enterRestEditText = enterRestEditText;
    this.indexTxt = indexTxt;
    this.itemFilter = itemFilter;
    this.layoutReps = layoutReps;
    this.layoutSets = layoutSets;
    this.overlayEditExercise = overlayEditExercise;
    this.textIterator = textIterator;
    this.viewWorkout = viewWorkout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTimedExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without layout parameters from a container until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTimedExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed, so a given parent only supplies layout parameters and the attaching
    // happens in the add below. A null parent with attachToParent set to true throws at
    // parent.addView.
    View root = inflater.inflate(R.layout.item_custom_timed_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order and gives up at the first one not found. For example, if edtSec
   * and text_iterator were both missing, only edtSec would be named, because the walk stops before
   * reaching text_iterator.
   */
  @NonNull
  public static ItemCustomTimedExerciseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any failed check skips the constructor and falls through to the error path
    // after the block. The return at the end means that path is never reached by normal
    // completion.
    missingId: {
      id = R.id.add_description_button;
      ImageView addDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (addDescriptionButton == null) {
        break missingId;
      }

      id = R.id.add_superset_button;
      MaterialButton addSupersetButton = ViewBindings.findChildViewById(rootView, id);
      if (addSupersetButton == null) {
        break missingId;
      }

      id = R.id.default_settings;
      LinearLayout defaultSettings = ViewBindings.findChildViewById(rootView, id);
      if (defaultSettings == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.edtMin;
      EditText edtMin = ViewBindings.findChildViewById(rootView, id);
      if (edtMin == null) {
        break missingId;
      }

      id = R.id.edtSec;
      EditText edtSec = ViewBindings.findChildViewById(rootView, id);
      if (edtSec == null) {
        break missingId;
      }

      id = R.id.enter_name_edit_text;
      EditText enterNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterNameEditText == null) {
        break missingId;
      }

      id = R.id.enter_rest_edit_text;
      EditText enterRestEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterRestEditText == null) {
        break missingId;
      }

      id = R.id.index_txt;
      TextView indexTxt = ViewBindings.findChildViewById(rootView, id);
      if (indexTxt == null) {
        break missingId;
      }

      id = R.id.item_filter;
      LinearLayout itemFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemFilter == null) {
        break missingId;
      }

      id = R.id.layout_reps;
      LinearLayout layoutReps = ViewBindings.findChildViewById(rootView, id);
      if (layoutReps == null) {
        break missingId;
      }

      id = R.id.layout_sets;
      LinearLayout layoutSets = ViewBindings.findChildViewById(rootView, id);
      if (layoutSets == null) {
        break missingId;
      }

      id = R.id.overlayEditExercise;
      LinearLayout overlayEditExercise = ViewBindings.findChildViewById(rootView, id);
      if (overlayEditExercise == null) {
        break missingId;
      }

      id = R.id.text_iterator;
      ImageView textIterator = ViewBindings.findChildViewById(rootView, id);
      if (textIterator == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so this cannot be missing. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout viewWorkout = (RelativeLayout) rootView;

      return new ItemCustomTimedExerciseBinding((RelativeLayout) rootView, addDescriptionButton,
          addSupersetButton, defaultSettings, descriptionView, edtMin, edtSec, enterNameEditText,
          enterRestEditText, indexTxt, itemFilter, layoutReps, layoutSets, overlayEditExercise,
          textIterator, viewWorkout);
    }
    // After a break, id is the id of the view that was not found, and getResourceName expands it
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
