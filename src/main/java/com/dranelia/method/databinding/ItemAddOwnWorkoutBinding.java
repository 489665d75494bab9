/*
 * Holds typed views of the item_add_own_workout layout: a RelativeLayout root, a view-workout
 * TextView, a thumbnail frame with its image and circular progress indicator, and a title
 * TextView. inflate builds the tree, and bind resolves five children by id. bind fails fast with a
 * NullPointerException naming the first missing one. rootItem is not looked up; it is the root
 * itself, so rootView and rootItem point to the same object.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemAddOwnWorkoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonViewWorkout;

  @NonNull
  public final FrameLayout frameWorkoutThumbnail;

  /**
   * Same object as the root returned by getRoot. Changes made through either field affect one
   * view.
   */
  @NonNull
  public final RelativeLayout rootItem;

  /**
   * A Material progress indicator placed inside the thumbnail frame. It is looked up by id like
   * the other children.
   */
  @NonNull
  public final CircularProgressIndicator thumbnailProgressIndicator;

  @NonNull
  public final TextView tvTitleOfWorkout;

  @NonNull
  public final ImageView workoutThumbnail;

  private ItemAddOwnWorkoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonViewWorkout, @NonNull FrameLayout frameWorkoutThumbnail,
      @NonNull RelativeLayout rootItem,
      @NonNull CircularProgressIndicator thumbnailProgressIndicator,
      @NonNull TextView tvTitleOfWorkout, @NonNull ImageView workoutThumbnail) {
    this.rootView = rootView;
    this.buttonViewWorkout = buttonViewWorkout;
    this.frameWorkoutThumbnail = frameWorkoutThumbnail;
    this.rootItem = rootItem;
    this.thumbnailProgressIndicator = thumbnailProgressIndicator;
    this.tvTitleOfWorkout = tvTitleOfWorkout;
    this.workoutThumbnail = workoutThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. When attachToParent is true, the
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_add_own_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddOwnWorkoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // Lookups run in the order the fields are passed to the constructor. For example, with
    // workout_thumbnail and tv_title_of_workout both missing, only tv_title_of_workout is
    // reported, because it is checked first.
    missingId: {
      id = R.id.button_view_workout;
      TextView buttonViewWorkout = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewWorkout == null) {
        break missingId;
      }

      id = R.id.frame_workout_thumbnail;
      FrameLayout frameWorkoutThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (frameWorkoutThumbnail == null) {
        break missingId;
      }

      // The root is cast between lookups. A root of another type throws ClassCastException here,
      // after button_view_workout and frame_workout_thumbnail have already been found.
      RelativeLayout rootItem = (RelativeLayout) rootView;

      id = R.id.thumbnail_progress_indicator;
      CircularProgressIndicator thumbnailProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailProgressIndicator == null) {
        break missingId;
      }

      id = R.id.tv_title_of_workout;
      TextView tvTitleOfWorkout = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOfWorkout == null) {
        break missingId;
      }

      id = R.id.workout_thumbnail;
      ImageView workoutThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (workoutThumbnail == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as rootItem.
      return new ItemAddOwnWorkoutBinding((RelativeLayout) rootView, buttonViewWorkout,
          frameWorkoutThumbnail, rootItem, thumbnailProgressIndicator, tvTitleOfWorkout,
          workoutThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
