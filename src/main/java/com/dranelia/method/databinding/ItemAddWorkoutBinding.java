/*
 * Binds the item_add_workout layout: a ConstraintLayout root with two MaterialButtons, a CardView,
 * a LinearLayout, a preview ImageView, a separator and a title TextView. inflate creates the tree
 * and hands its root to bind. bind looks up seven children by id in a fixed order and throws
 * NullPointerException naming the first id that has no view. viewWorkout is not looked up: it is
 * the root cast to ConstraintLayout, so it and getRoot return the same object.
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

public final class ItemAddWorkoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two MaterialButtons in the layout. Its partner is viewWorkoutButton, which is looked up
   * last.
   */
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
  public final TextView titleTextView;

  /**
   * Same instance as the root. bind assigns it by casting rootView rather than by an id search.
   */
  @NonNull
  public final ConstraintLayout viewWorkout;

  @NonNull
  public final MaterialButton viewWorkoutButton;

  private ItemAddWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addWorkoutButton, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView previewImage,
      @NonNull View separator, @NonNull TextView titleTextView,
      @NonNull ConstraintLayout viewWorkout, @NonNull MaterialButton viewWorkoutButton) {
    this.rootView = rootView;
    this.addWorkoutButton = addWorkoutButton;
    this.cardView = cardView;
    this.linearLayout = linearLayout;
    this.previewImage = previewImage;
    this.separator = separator;
    this.titleTextView = titleTextView;
    this.viewWorkout = viewWorkout;
    this.viewWorkoutButton = viewWorkoutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation. If attachToParent is true, addView
    // runs and a null parent throws.
    View root = inflater.inflate(R.layout.item_add_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddWorkoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // Seven lookups happen here: add_workout_button, cardView, linearLayout, preview_image,
    // separator, title_text_view, view_workout_button. If the third and fifth are missing, the
    // error names linearLayout alone, since the first failure breaks out.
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

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Cast after six successful lookups. If the root is not a ConstraintLayout, this throws
      // ClassCastException rather than the missing-id NullPointerException.
      ConstraintLayout viewWorkout = (ConstraintLayout) rootView;

      id = R.id.view_workout_button;
      MaterialButton viewWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (viewWorkoutButton == null) {
        break missingId;
      }

      // The root cast appears twice: once as rootView and once as viewWorkout.
      return new ItemAddWorkoutBinding((ConstraintLayout) rootView, addWorkoutButton, cardView,
          linearLayout, previewImage, separator, titleTextView, viewWorkout, viewWorkoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
