/*
 * Binds a LinearLayout-rooted layout and keeps thirteen typed references to its children, most of
 * them paired ImageView and LinearLayout fields. inflate creates the tree and hands it to bind.
 * bind checks the thirteen IDs one after another, in the same order as the constructor parameters.
 * The binding is built only when every check passes; otherwise bind throws an exception that
 * carries the resource name of the first absent ID.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditPlanWorkoutBinding implements ViewBinding {
  /**
   * The root is not looked up by ID; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final ImageView highlyImageView;

  @NonNull
  public final LinearLayout highlyView;

  @NonNull
  public final ImageView lightlyImageView;

  @NonNull
  public final LinearLayout lightlyView;

  @NonNull
  public final RelativeLayout linearCheckIn;

  @NonNull
  public final ImageView moderatelyImageView;

  @NonNull
  public final LinearLayout moderatelyView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ImageView sedentaryImageView;

  @NonNull
  public final LinearLayout sedentaryView;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind, after every lookup has succeeded, so each stored reference is
   * non-null.
   */
  private FragmentEditPlanWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backArrow, @NonNull ImageView highlyImageView,
      @NonNull LinearLayout highlyView, @NonNull ImageView lightlyImageView,
      @NonNull LinearLayout lightlyView, @NonNull RelativeLayout linearCheckIn,
      @NonNull ImageView moderatelyImageView, @NonNull LinearLayout moderatelyView,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressView,
      @NonNull ImageView sedentaryImageView, @NonNull LinearLayout sedentaryView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.highlyImageView = highlyImageView;
    this.highlyView = highlyView;
    this.lightlyImageView = lightlyImageView;
    this.lightlyView = lightlyView;
    this.linearCheckIn = linearCheckIn;
    this.moderatelyImageView = moderatelyImageView;
    this.moderatelyView = moderatelyView;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.sedentaryImageView = sedentaryImageView;
    this.sedentaryView = sedentaryView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPlanWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPlanWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself, which bind needs,
    // instead of the parent.
    View root = inflater.inflate(R.layout.fragment_edit_plan_workout, parent, false);
    // addView is called on parent, so parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPlanWorkoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each search is what lets the shared error path below report which view
    // was missing after any break.
    missingId: {
      // Here this ID is read into an ImageButton, while FragmentEditGoalBinding reads the same ID
      // into an ImageView; the local's type decides the cast, so each layout must declare a
      // matching view type.
      id = R.id.backArrow;
      ImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.highly_image_view;
      ImageView highlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (highlyImageView == null) {
        break missingId;
      }

      id = R.id.highly_view;
      LinearLayout highlyView = ViewBindings.findChildViewById(rootView, id);
      if (highlyView == null) {
        break missingId;
      }

      id = R.id.lightly_image_view;
      ImageView lightlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (lightlyImageView == null) {
        break missingId;
      }

      id = R.id.lightly_view;
      LinearLayout lightlyView = ViewBindings.findChildViewById(rootView, id);
      if (lightlyView == null) {
        break missingId;
      }

      // This ID is read into a RelativeLayout here, but FragmentEditGoalBinding reads it into a
      // LinearLayout. Each binding depends on its own layout's view type for this ID.
      id = R.id.linear_checkIn;
      RelativeLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckIn == null) {
        break missingId;
      }

      id = R.id.moderately_image_view;
      ImageView moderatelyImageView = ViewBindings.findChildViewById(rootView, id);
      if (moderatelyImageView == null) {
        break missingId;
      }

      id = R.id.moderately_view;
      LinearLayout moderatelyView = ViewBindings.findChildViewById(rootView, id);
      if (moderatelyView == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.sedentary_image_view;
      ImageView sedentaryImageView = ViewBindings.findChildViewById(rootView, id);
      if (sedentaryImageView == null) {
        break missingId;
      }

      id = R.id.sedentary_view;
      LinearLayout sedentaryView = ViewBindings.findChildViewById(rootView, id);
      if (sedentaryView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All thirteen locals are non-null at this point, because any null would have left the block
      // through the break.
      return new FragmentEditPlanWorkoutBinding((LinearLayout) rootView, backArrow,
          highlyImageView, highlyView, lightlyImageView, lightlyView, linearCheckIn,
          moderatelyImageView, moderatelyView, nextButton, progressView, sedentaryImageView,
          sedentaryView, titleText);
    }
    // For example, if sedentary_view is absent, eleven lookups succeed, the twelfth breaks, and
    // the message is the fixed prefix followed by the sedentary_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
