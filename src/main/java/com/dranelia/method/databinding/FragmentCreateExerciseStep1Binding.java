/*
 * Binds the fragment_create_exercise_step1 layout to eight typed view references rooted at a
 * FrameLayout. inflate creates the views from that layout, and bind resolves each required child
 * by ID. A missing child ends bind with an exception naming it instead of producing a half-filled
 * binding. Because the fields are final and assigned only in the private constructor, a returned
 * binding always holds a complete, non-null set of views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.AppDropDownLayout;

public final class FragmentCreateExerciseStep1Binding implements ViewBinding {
  /**
   * Stored as the FrameLayout that bind casts it to; a different root type makes that cast throw
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button coverPhotoButton;

  /**
   * This field and dropdownExerciseType share the same type. They differ only by the layout ID
   * each was found under, so swapping the IDs in the layout would swap what these fields point to.
   */
  @NonNull
  public final AppDropDownLayout dropdownBodyPart;

  @NonNull
  public final AppDropDownLayout dropdownExerciseType;

  @NonNull
  public final EditText exerciseDescription;

  @NonNull
  public final EditText exerciseName;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView labelCategory;

  @NonNull
  public final ProgressBar progress;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private FragmentCreateExerciseStep1Binding(@NonNull FrameLayout rootView,
      @NonNull Button coverPhotoButton, @NonNull AppDropDownLayout dropdownBodyPart,
      @NonNull AppDropDownLayout dropdownExerciseType, @NonNull EditText exerciseDescription,
      @NonNull EditText exerciseName, @NonNull ImageView imgCover,
      @NonNull TextView labelCategory, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.coverPhotoButton = coverPhotoButton;
    this.dropdownBodyPart = dropdownBodyPart;
    this.dropdownExerciseType = dropdownExerciseType;
    this.exerciseDescription = exerciseDescription;
    this.exerciseName = exerciseName;
    this.imgCover = imgCover;
    this.labelCategory = labelCategory;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateExerciseStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which gives the root no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateExerciseStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can derive layout params, and attaching
    // happens separately below. That is why attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_exercise_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateExerciseStep1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a check breaks out of this block, id still
    // identifies the view that failed. The order of checks decides which ID is reported when
    // several are absent.
    missingId: {
      id = R.id.coverPhotoButton;
      Button coverPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (coverPhotoButton == null) {
        break missingId;
      }

      id = R.id.dropdown_body_part;
      AppDropDownLayout dropdownBodyPart = ViewBindings.findChildViewById(rootView, id);
      if (dropdownBodyPart == null) {
        break missingId;
      }

      id = R.id.dropdown_exercise_type;
      AppDropDownLayout dropdownExerciseType = ViewBindings.findChildViewById(rootView, id);
      if (dropdownExerciseType == null) {
        break missingId;
      }

      id = R.id.exerciseDescription;
      EditText exerciseDescription = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDescription == null) {
        break missingId;
      }

      id = R.id.exerciseName;
      EditText exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.label_category;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so the cast of rootView is the only step left
      // that can fail.
      return new FragmentCreateExerciseStep1Binding((FrameLayout) rootView, coverPhotoButton,
          dropdownBodyPart, dropdownExerciseType, exerciseDescription, exerciseName, imgCover,
          labelCategory, progress);
    }
    // Converts the failing int ID to its resource name, so a missing progress view is reported by
    // a name ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
