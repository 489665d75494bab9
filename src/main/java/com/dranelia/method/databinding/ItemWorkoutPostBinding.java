/*
 * Binds one item_workout_post layout, giving typed access to its ConstraintLayout root and to its
 * cover image, title, week label, header, two separators and the start and view buttons. inflate
 * creates the tree, and bind resolves each child by id in a fixed order. The private constructor
 * is called only once all of them are present. A failed lookup throws a NullPointerException
 * naming the first absent id; a root of another type throws ClassCastException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class ItemWorkoutPostBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored in viewWorkout, since bind passes the same root to both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView postTitleTextView;

  /**
   * separator and separatorView come from two distinct ids, so they are two separate views, and
   * both must exist.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separatorView;

  @NonNull
  public final MaterialButton startWorkoutButton;

  /**
   * Assigned from the root itself rather than found among the children, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout viewWorkout;

  @NonNull
  public final MaterialButton viewWorkoutButton;

  @NonNull
  public final TextView weekTextView;

  @NonNull
  public final LinearLayout workoutHeader;

  private ItemWorkoutPostBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView coverImageView, @NonNull LinearLayout linearLayout,
      @NonNull TextView postTitleTextView, @NonNull View separator, @NonNull View separatorView,
      @NonNull MaterialButton startWorkoutButton, @NonNull ConstraintLayout viewWorkout,
      @NonNull MaterialButton viewWorkoutButton, @NonNull TextView weekTextView,
      @NonNull LinearLayout workoutHeader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.coverImageView = coverImageView;
    this.linearLayout = linearLayout;
    this.postTitleTextView = postTitleTextView;
    this.separator = separator;
    this.separatorView = separatorView;
    this.startWorkoutButton = startWorkoutButton;
    this.viewWorkout = viewWorkout;
    this.viewWorkoutButton = viewWorkoutButton;
    this.weekTextView = weekTextView;
    this.workoutHeader = workoutHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. When attachToParent is true, the view is added by
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_workout_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutPostBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so a break leaves id at the first missing child. If
    // week_text_view and workout_header were both absent, week_text_view's name would end up in
    // the message.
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

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.post_title_textView;
      TextView postTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTitleTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.start_workout_button;
      MaterialButton startWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (startWorkoutButton == null) {
        break missingId;
      }

      // The cast does not touch id; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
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

      id = R.id.workout_header;
      LinearLayout workoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (workoutHeader == null) {
        break missingId;
      }

      return new ItemWorkoutPostBinding((ConstraintLayout) rootView, cardView, coverImageView,
          linearLayout, postTitleTextView, separator, separatorView, startWorkoutButton,
          viewWorkout, viewWorkoutButton, weekTextView, workoutHeader);
    }
    // Reached only through a break; the resource name of the last assigned id becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
