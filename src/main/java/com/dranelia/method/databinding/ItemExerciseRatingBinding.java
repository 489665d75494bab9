/*
 * Binds the item_exercise_rating layout, whose FrameLayout root holds an exercise code and title,
 * an info icon, an intensity Slider inside its own FrameLayout, a title for that slider and a
 * warning TextView. inflate builds the view tree and hands it to bind, and bind can also be called
 * on a root inflated elsewhere. The seven lookups run in field order and stop at the first missing
 * id, so a layout lacking several of them reports only the first.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.slider.Slider;

public final class ItemExerciseRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView exerciseCode;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final ImageView icBtnIntensityInfo;

  @NonNull
  public final FrameLayout sliderFrame;

  @NonNull
  public final Slider sliderIntensity;

  @NonNull
  public final TextView tvTitleIntensity;

  @NonNull
  public final TextView warningText;

  private ItemExerciseRatingBinding(@NonNull FrameLayout rootView, @NonNull TextView exerciseCode,
      @NonNull TextView exerciseTitle, @NonNull ImageView icBtnIntensityInfo,
      @NonNull FrameLayout sliderFrame, @NonNull Slider sliderIntensity,
      @NonNull TextView tvTitleIntensity, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.exerciseCode = exerciseCode;
    this.exerciseTitle = exerciseTitle;
    this.icBtnIntensityInfo = icBtnIntensityInfo;
    this.sliderFrame = sliderFrame;
    this.sliderIntensity = sliderIntensity;
    this.tvTitleIntensity = tvTitleIntensity;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root afterwards means the returned root always gets
    // parent-derived layout params but is attached only when asked; with attachToParent true, a
    // null parent throws.
    View root = inflater.inflate(R.layout.item_exercise_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup so that, after a break, it still names the view that
      // was not found.
      id = R.id.exercise_code;
      TextView exerciseCode = ViewBindings.findChildViewById(rootView, id);
      if (exerciseCode == null) {
        break missingId;
      }

      id = R.id.exercise_title;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.ic_btn_intensity_info;
      ImageView icBtnIntensityInfo = ViewBindings.findChildViewById(rootView, id);
      if (icBtnIntensityInfo == null) {
        break missingId;
      }

      id = R.id.slider_frame;
      FrameLayout sliderFrame = ViewBindings.findChildViewById(rootView, id);
      if (sliderFrame == null) {
        break missingId;
      }

      id = R.id.slider_intensity;
      // The lookup is typed by the variable, so a view with this id that is not a Slider fails
      // with ClassCastException rather than returning null.
      Slider sliderIntensity = ViewBindings.findChildViewById(rootView, id);
      if (sliderIntensity == null) {
        break missingId;
      }

      id = R.id.tv_title_intensity;
      TextView tvTitleIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIntensity == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new ItemExerciseRatingBinding((FrameLayout) rootView, exerciseCode, exerciseTitle,
          icBtnIntensityInfo, sliderFrame, sliderIntensity, tvTitleIntensity, warningText);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message shows
    // which view is missing; it throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
