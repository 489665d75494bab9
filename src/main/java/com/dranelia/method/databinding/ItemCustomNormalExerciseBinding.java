/*
 * Holds typed references to the views of the item_custom_normal_exercise layout: five EditText
 * inputs, the LinearLayout groups around them, and the description, index and button views.
 * Building runs one way: inflate turns the layout resource into a view tree, bind resolves each id
 * beneath its root in a fixed order, and the private constructor only stores the results. Every
 * field is final and is checked before construction, so a returned binding never holds a null
 * view. A layout missing any of the ids makes bind throw instead of returning.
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

public final class ItemCustomNormalExerciseBinding implements ViewBinding {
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
  public final EditText enterNameEditText;

  @NonNull
  public final EditText enterRepsEditText;

  @NonNull
  public final EditText enterRestEditText;

  @NonNull
  public final EditText enterRirEditText;

  @NonNull
  public final EditText enterSetsEditText;

  @NonNull
  public final TextView indexTxt;

  @NonNull
  public final LinearLayout itemFilter;

  @NonNull
  public final LinearLayout layoutReps;

  @NonNull
  public final LinearLayout layoutRir;

  @NonNull
  public final LinearLayout layoutSets;

  @NonNull
  public final LinearLayout overlayEditExercise;

  @NonNull
  public final ImageView textIterator;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot refer to one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout viewWorkout;

  /**
   * Only bind calls this, after every lookup has succeeded. Five parameters share the EditText
   * type and six the LinearLayout type, so swapping two of them still compiles but wires the wrong
   * view; keep this order in step with the call in bind.
   */
  private ItemCustomNormalExerciseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addDescriptionButton, @NonNull MaterialButton addSupersetButton,
      @NonNull LinearLayout defaultSettings, @NonNull TextView descriptionView,
      @NonNull EditText enterNameEditText, @NonNull EditText enterRepsEditText,
      @NonNull EditText enterRestEditText, @NonNull EditText enterRirEditText,
      @NonNull EditText enterSetsEditText, @NonNull TextView indexTxt,
      @NonNull LinearLayout itemFilter, @NonNull LinearLayout layoutReps,
      @NonNull LinearLayout layoutRir, @NonNull LinearLayout layoutSets,
      @NonNull LinearLayout overlayEditExercise, @NonNull ImageView textIterator,
      @NonNull RelativeLayout viewWorkout) {
    this.rootView = rootView;
    this.addDescriptionButton = addDescriptionButton;
    this.addSupersetButton = addSupersetButton;
    this.defaultSettings = defaultSettings;
    this.descriptionView = descriptionView;
    this.enterNameEditText = enterNameEditText;
    this.enterRepsEditText = enterRepsEditText;
    this.enterRestEditText = enterRestEditText;
    this.enterRirEditText = enterRirEditText;
    this.enterSetsEditText = enterSetsEditText;
    this.indexTxt = indexTxt;
    this.itemFilter = itemFilter;
    this.layoutReps = layoutReps;
    this.layoutRir = layoutRir;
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
  public static ItemCustomNormalExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // layout_width and layout_height are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomNormalExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given: the parent only shapes the layout
    // parameters, and the add below does the attaching. A true attachToParent with a null parent
    // fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_custom_normal_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in a fixed order and stops at the first miss. For example, if both
   * index_txt and layout_rir were absent, the exception names only index_txt, because the lookup
   * for layout_rir is never reached.
   */
  @NonNull
  public static ItemCustomNormalExerciseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path below. The block
    // cannot finish normally because its last statement returns, so the error path runs only after
    // a break.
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

      id = R.id.enter_name_edit_text;
      EditText enterNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterNameEditText == null) {
        break missingId;
      }

      id = R.id.enter_reps_edit_text;
      EditText enterRepsEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterRepsEditText == null) {
        break missingId;
      }

      id = R.id.enter_rest_edit_text;
      EditText enterRestEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterRestEditText == null) {
        break missingId;
      }

      id = R.id.enter_rir_edit_text;
      EditText enterRirEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterRirEditText == null) {
        break missingId;
      }

      id = R.id.enter_sets_edit_text;
      EditText enterSetsEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterSetsEditText == null) {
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

      id = R.id.layout_rir;
      LinearLayout layoutRir = ViewBindings.findChildViewById(rootView, id);
      if (layoutRir == null) {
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

      // This one needs no lookup because the root can't be missing. The cast still throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout viewWorkout = (RelativeLayout) rootView;

      return new ItemCustomNormalExerciseBinding((RelativeLayout) rootView, addDescriptionButton,
          addSupersetButton, defaultSettings, descriptionView, enterNameEditText, enterRepsEditText,
          enterRestEditText, enterRirEditText, enterSetsEditText, indexTxt, itemFilter, layoutReps,
          layoutRir, layoutSets, overlayEditExercise, textIterator, viewWorkout);
    }
    // id still holds the last id assigned, which is the one that failed. getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than a partly filled binding, which keeps
    // every @NonNull field true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
