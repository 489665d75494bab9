/*
 * Binds an exercise-logging item whose ConstraintLayout root holds thirty named child views,
 * including a RecyclerView, a Slider and a nested ConstraintLayout, all exposed as final fields.
 * Either inflate overload inflates the layout without attaching it, attaches it with addView only
 * on request, and passes the root to bind. bind resolves every child by ID in alphabetical order
 * of field names and hands them all to the private constructor, so an instance exists only when
 * all thirty were found. An absent child stops the lookups and raises a NullPointerException
 * carrying that child's resource name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class ItemLogExerciseBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, the same type getRoot returns, so callers get layout methods
   * without a cast. bind casts the root only after all thirty lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addNotesButton;

  @NonNull
  public final MaterialButton addSetButton;

  @NonNull
  public final TextView allNotes;

  @NonNull
  public final ImageView calculatorButton;

  @NonNull
  public final ImageView chevronButton;

  @NonNull
  public final ImageView customTimerButton;

  /**
   * Fields typed as plain View, like this one, offer callers only View methods unless they cast.
   */
  @NonNull
  public final View dividerAddSetAndAddNotesButton;

  @NonNull
  public final View dividerIntensity;

  @NonNull
  public final View exerciseSeparatorView;

  @NonNull
  public final View headerInvisibleSupportWeightStrength;

  @NonNull
  public final View headerInvisibleSupportWeightTime;

  @NonNull
  public final FrameLayout headerSetStrength;

  @NonNull
  public final FrameLayout headerSetTime;

  @NonNull
  public final TextView headerTime;

  @NonNull
  public final ImageView icBtnIntensityInfo;

  @NonNull
  public final ImageView itemMoreButton;

  @NonNull
  public final TextView mostRecentNote;

  /**
   * Found by the same descendant search as the other children, so it is a nested ConstraintLayout
   * distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout mostRecentNoteContainer;

  @NonNull
  public final TextView noteDate;

  @NonNull
  public final FrameLayout previousHeader;

  @NonNull
  public final FrameLayout repsHeader;

  /**
   * bind only stores this reference and sets nothing on it, including any adapter.
   */
  @NonNull
  public final RecyclerView rvSets;

  @NonNull
  public final Slider sliderIntensity;

  @NonNull
  public final TextView tvExerciseTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvTitleIntensity;

  @NonNull
  public final TextView tvTitleWeight;

  @NonNull
  public final ImageView watchVideoButton;

  @NonNull
  public final FrameLayout weightHeader;

  /**
   * Takes thirty-one parameters in field order. Many share a type, so swapping two of the same
   * type still compiles, and bind's argument list must follow this order exactly.
   */
  private ItemLogExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addNotesButton, @NonNull MaterialButton addSetButton,
      @NonNull TextView allNotes, @NonNull ImageView calculatorButton,
      @NonNull ImageView chevronButton, @NonNull ImageView customTimerButton,
      @NonNull View dividerAddSetAndAddNotesButton, @NonNull View dividerIntensity,
      @NonNull View exerciseSeparatorView, @NonNull View headerInvisibleSupportWeightStrength,
      @NonNull View headerInvisibleSupportWeightTime, @NonNull FrameLayout headerSetStrength,
      @NonNull FrameLayout headerSetTime, @NonNull TextView headerTime,
      @NonNull ImageView icBtnIntensityInfo, @NonNull ImageView itemMoreButton,
      @NonNull TextView mostRecentNote, @NonNull ConstraintLayout mostRecentNoteContainer,
      @NonNull TextView noteDate, @NonNull FrameLayout previousHeader,
      @NonNull FrameLayout repsHeader, @NonNull RecyclerView rvSets,
      @NonNull Slider sliderIntensity, @NonNull TextView tvExerciseTitle, @NonNull TextView tvLevel,
      @NonNull TextView tvNotes, @NonNull TextView tvTitleIntensity,
      @NonNull TextView tvTitleWeight, @NonNull ImageView watchVideoButton,
      @NonNull FrameLayout weightHeader) {
    this.rootView = rootView;
    this.addNotesButton = addNotesButton;
    this.addSetButton = addSetButton;
    this.allNotes = allNotes;
    this.calculatorButton = calculatorButton;
    this.chevronButton = chevronButton;
    this.customTimerButton = customTimerButton;
    this.dividerAddSetAndAddNotesButton = dividerAddSetAndAddNotesButton;
    this.dividerIntensity = dividerIntensity;
    this.exerciseSeparatorView = exerciseSeparatorView;
    this.headerInvisibleSupportWeightStrength = headerInvisibleSupportWeightStrength;
    this.headerInvisibleSupportWeightTime = headerInvisibleSupportWeightTime;
    this.headerSetStrength = headerSetStrength;
    this.headerSetTime = headerSetTime;
    this.headerTime = headerTime;
    this.icBtnIntensityInfo = icBtnIntensityInfo;
    this.itemMoreButton = itemMoreButton;
    this.mostRecentNote = mostRecentNote;
    this.mostRecentNoteContainer = mostRecentNoteContainer;
    this.noteDate = noteDate;
    this.previousHeader = previousHeader;
    this.repsHeader = repsHeader;
    this.rvSets = rvSets;
    this.sliderIntensity = sliderIntensity;
    this.tvExerciseTitle = tvExerciseTitle;
    this.tvLevel = tvLevel;
    this.tvNotes = tvNotes;
    this.tvTitleIntensity = tvTitleIntensity;
    this.tvTitleWeight = tvTitleWeight;
    this.watchVideoButton = watchVideoButton;
    this.weightHeader = weightHeader;
  }

  /**
   * The return type is narrowed from the interface's View to ConstraintLayout, so callers of this
   * class need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from LayoutInflater and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build the root's layout params from parent
    // while returning the root itself, which bind needs. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.item_log_exercise, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogExerciseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // The block ends in a return, so control reaches the error code after it only through a break,
    // with id holding the failed lookup's ID.
    missingId: {
      // Order matters for diagnosis. If allNotes and rv_sets are both absent, the allNotes lookup
      // fails first, so only allNotes appears in the message and rv_sets is never checked.
      id = R.id.add_notes_button;
      // The generic lookup takes MaterialButton from the assignment, so a view with this ID of
      // another class throws ClassCastException instead of reaching the null check.
      MaterialButton addNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNotesButton == null) {
        break missingId;
      }

      id = R.id.add_set_button;
      MaterialButton addSetButton = ViewBindings.findChildViewById(rootView, id);
      if (addSetButton == null) {
        break missingId;
      }

      id = R.id.allNotes;
      TextView allNotes = ViewBindings.findChildViewById(rootView, id);
      if (allNotes == null) {
        break missingId;
      }

      id = R.id.calculator_button;
      ImageView calculatorButton = ViewBindings.findChildViewById(rootView, id);
      if (calculatorButton == null) {
        break missingId;
      }

      id = R.id.chevron_button;
      ImageView chevronButton = ViewBindings.findChildViewById(rootView, id);
      if (chevronButton == null) {
        break missingId;
      }

      id = R.id.custom_timer_button;
      ImageView customTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (customTimerButton == null) {
        break missingId;
      }

      id = R.id.divider_add_set_and_add_notes_button;
      View dividerAddSetAndAddNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddSetAndAddNotesButton == null) {
        break missingId;
      }

      id = R.id.divider_intensity;
      View dividerIntensity = ViewBindings.findChildViewById(rootView, id);
      if (dividerIntensity == null) {
        break missingId;
      }

      id = R.id.exercise_separator_view;
      View exerciseSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSeparatorView == null) {
        break missingId;
      }

      id = R.id.header_invisible_support_weight_strength;
      // A lookup typed as plain View passes whenever any view carries the ID, whatever its class.
      View headerInvisibleSupportWeightStrength = ViewBindings.findChildViewById(rootView, id);
      if (headerInvisibleSupportWeightStrength == null) {
        break missingId;
      }

      id = R.id.header_invisible_support_weight_time;
      View headerInvisibleSupportWeightTime = ViewBindings.findChildViewById(rootView, id);
      if (headerInvisibleSupportWeightTime == null) {
        break missingId;
      }

      id = R.id.header_set_strength;
      FrameLayout headerSetStrength = ViewBindings.findChildViewById(rootView, id);
      if (headerSetStrength == null) {
        break missingId;
      }

      id = R.id.header_set_time;
      FrameLayout headerSetTime = ViewBindings.findChildViewById(rootView, id);
      if (headerSetTime == null) {
        break missingId;
      }

      id = R.id.header_time;
      TextView headerTime = ViewBindings.findChildViewById(rootView, id);
      if (headerTime == null) {
        break missingId;
      }

      id = R.id.ic_btn_intensity_info;
      ImageView icBtnIntensityInfo = ViewBindings.findChildViewById(rootView, id);
      if (icBtnIntensityInfo == null) {
        break missingId;
      }

      id = R.id.item_more_button;
      ImageView itemMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreButton == null) {
        break missingId;
      }

      id = R.id.mostRecentNote;
      TextView mostRecentNote = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentNote == null) {
        break missingId;
      }

      id = R.id.mostRecentNoteContainer;
      // Only descendants are searched, so this lookup can never return the root, even though both
      // are ConstraintLayouts.
      ConstraintLayout mostRecentNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentNoteContainer == null) {
        break missingId;
      }

      id = R.id.noteDate;
      TextView noteDate = ViewBindings.findChildViewById(rootView, id);
      if (noteDate == null) {
        break missingId;
      }

      id = R.id.previous_header;
      FrameLayout previousHeader = ViewBindings.findChildViewById(rootView, id);
      if (previousHeader == null) {
        break missingId;
      }

      id = R.id.reps_header;
      FrameLayout repsHeader = ViewBindings.findChildViewById(rootView, id);
      if (repsHeader == null) {
        break missingId;
      }

      id = R.id.rv_sets;
      RecyclerView rvSets = ViewBindings.findChildViewById(rootView, id);
      if (rvSets == null) {
        break missingId;
      }

      id = R.id.slider_intensity;
      // The view under slider_intensity must be a Slider or a subclass, or the assignment throws
      // ClassCastException.
      Slider sliderIntensity = ViewBindings.findChildViewById(rootView, id);
      if (sliderIntensity == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_title_intensity;
      TextView tvTitleIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIntensity == null) {
        break missingId;
      }

      id = R.id.tv_title_weight;
      TextView tvTitleWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWeight == null) {
        break missingId;
      }

      id = R.id.watch_video_button;
      ImageView watchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoButton == null) {
        break missingId;
      }

      id = R.id.weight_header;
      FrameLayout weightHeader = ViewBindings.findChildViewById(rootView, id);
      if (weightHeader == null) {
        break missingId;
      }

      // The root is cast here, after the thirty lookups, so a wrong root type shows up only when
      // every child was found. The argument order must match the constructor's parameters.
      return new ItemLogExerciseBinding((ConstraintLayout) rootView, addNotesButton, addSetButton,
          allNotes, calculatorButton, chevronButton, customTimerButton,
          dividerAddSetAndAddNotesButton, dividerIntensity, exerciseSeparatorView,
          headerInvisibleSupportWeightStrength, headerInvisibleSupportWeightTime,
          headerSetStrength, headerSetTime, headerTime, icBtnIntensityInfo, itemMoreButton,
          mostRecentNote, mostRecentNoteContainer, noteDate, previousHeader, repsHeader, rvSets,
          sliderIntensity, tvExerciseTitle, tvLevel, tvNotes, tvTitleIntensity, tvTitleWeight,
          watchVideoButton, weightHeader);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_level yields a name
    // ending in id/tv_level. The local may reuse the label's name because labels live in their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one ID is named, even when several children are missing, because the first failure ends
    // the lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
