/*
 * Binds the item_workout_calendar_post layout: a card with a cover image, post title, subtitle and
 * week text, and a MaterialButton. inflate builds the tree, and bind resolves five children by id.
 * The viewWorkout field is not looked up; it is the root itself, so it and getRoot() return the
 * same ConstraintLayout. A missing child makes bind throw, naming its resource.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class ItemWorkoutCalendarPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView postTitleTextView;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * Same object as rootView, set in bind from the root, so changes made through this field apply
   * to the whole item.
   */
  @NonNull
  public final ConstraintLayout viewWorkout;

  @NonNull
  public final MaterialButton viewWorkoutButton;

  @NonNull
  public final TextView weekTextView;

  private ItemWorkoutCalendarPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView coverImageView,
      @NonNull TextView postTitleTextView, @NonNull TextView subtitleTextView,
      @NonNull ConstraintLayout viewWorkout, @NonNull MaterialButton viewWorkoutButton,
      @NonNull TextView weekTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.coverImageView = coverImageView;
    this.postTitleTextView = postTitleTextView;
    this.subtitleTextView = subtitleTextView;
    this.viewWorkout = viewWorkout;
    this.viewWorkoutButton = viewWorkoutButton;
    this.weekTextView = weekTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutCalendarPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutCalendarPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach happens during inflation; parent only lends layout parameters, and it must be
    // non-null when attachToParent is true because addView follows.
    View root = inflater.inflate(R.layout.item_workout_calendar_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutCalendarPostBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // The ids here mix naming styles, with cardView and post_title_textView beside snake_case
    // ones, and each must match the layout's id exactly as written.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.post_title_textView;
      TextView postTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTitleTextView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // This is not a lookup: the root is cast and taken as viewWorkout, so no null check or break
      // applies. A root that is not a ConstraintLayout throws ClassCastException here, before the
      // button lookup.
      ConstraintLayout viewWorkout = (ConstraintLayout) rootView;

      id = R.id.view_workout_button;
      MaterialButton viewWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (viewWorkoutButton == null) {
        break missingId;
      }

      id = R.id.week_text_view;
      TextView weekTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekTextView == null) {
        break missingId;
      }

      return new ItemWorkoutCalendarPostBinding((ConstraintLayout) rootView, cardView, coverImageView,
          postTitleTextView, subtitleTextView, viewWorkout, viewWorkoutButton, weekTextView);
    }
    // id holds the last id assigned before the break. For example, if view_workout_button is
    // missing, the cast above has already passed and the message names that button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
