/*
 * Holds typed references to one inflated item_workout_library layout: its LinearLayout root and
 * ten views inside it. Either inflate method builds the view tree and passes it to bind. bind
 * looks up every child in a fixed order and calls the private constructor only after all of them
 * are found, so callers never get a partial binding. A missing child ends bind with a
 * NullPointerException that names the absent id. A root that is not a LinearLayout fails the cast
 * with a ClassCastException.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemWorkoutLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addWorkoutButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final View separator;

  @NonNull
  public final CircularProgressIndicator thumbnailProgressIndicator;

  @NonNull
  public final TextView titleDescriptionOfWorkout;

  @NonNull
  public final TextView titleOfWorkout;

  /**
   * This is not a looked-up child: bind fills it with the root view itself, so it is the same
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout viewWorkout;

  @NonNull
  public final MaterialButton viewWorkoutButton;

  private ItemWorkoutLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addWorkoutButton, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView previewImage,
      @NonNull View separator, @NonNull CircularProgressIndicator thumbnailProgressIndicator,
      @NonNull TextView titleDescriptionOfWorkout, @NonNull TextView titleOfWorkout,
      @NonNull LinearLayout viewWorkout, @NonNull MaterialButton viewWorkoutButton) {
    this.rootView = rootView;
    this.addWorkoutButton = addWorkoutButton;
    this.cardView = cardView;
    this.linearLayout = linearLayout;
    this.previewImage = previewImage;
    this.separator = separator;
    this.thumbnailProgressIndicator = thumbnailProgressIndicator;
    this.titleDescriptionOfWorkout = titleDescriptionOfWorkout;
    this.titleOfWorkout = titleOfWorkout;
    this.viewWorkout = viewWorkout;
    this.viewWorkoutButton = viewWorkoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. When attachToParent is true, parent must be non-null, because the
    // next step calls addView on it.
    View root = inflater.inflate(R.layout.item_workout_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws even though the view may already
    // sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutLibraryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves this block, id still holds
    // the first missing view in lookup order. For example, if cardView and separator were both
    // absent, cardView's id is reported.
    missingId: {
      id = R.id.add_workout_button;
      MaterialButton addWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (addWorkoutButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.thumbnail_progress_indicator;
      CircularProgressIndicator thumbnailProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailProgressIndicator == null) {
        break missingId;
      }

      id = R.id.title_description_of_workout;
      TextView titleDescriptionOfWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleDescriptionOfWorkout == null) {
        break missingId;
      }

      id = R.id.title_of_workout;
      TextView titleOfWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleOfWorkout == null) {
        break missingId;
      }

      // A plain cast rather than a lookup, so id is left unchanged; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout viewWorkout = (LinearLayout) rootView;

      id = R.id.view_workout_button;
      MaterialButton viewWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (viewWorkoutButton == null) {
        break missingId;
      }

      return new ItemWorkoutLibraryBinding((LinearLayout) rootView, addWorkoutButton, cardView,
          linearLayout, previewImage, separator, thumbnailProgressIndicator,
          titleDescriptionOfWorkout, titleOfWorkout, viewWorkout, viewWorkoutButton);
    }
    // Reached only through a break; getResourceName turns the remembered numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
