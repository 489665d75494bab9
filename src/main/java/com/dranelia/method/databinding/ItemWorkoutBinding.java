/*
 * Binds the item_workout layout: a ConstraintLayout root with an action button, date and title
 * text, a lock overlay, and an image with a preview button. inflate builds the view tree, and bind
 * resolves all six children by id. A returned binding therefore has every field set, and a missing
 * child instead makes bind throw with that child's resource name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemWorkoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ConstraintLayout lockView;

  @NonNull
  public final ImageButton previewButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this private constructor, after each view has passed its null check.
   */
  private ItemWorkoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView dateTextView, @NonNull ConstraintLayout lockView,
      @NonNull ImageButton previewButton, @NonNull ImageView previewImage,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dateTextView = dateTextView;
    this.lockView = lockView;
    this.previewButton = previewButton;
    this.previewImage = previewImage;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the addView below does it, so attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.item_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Checks run top to bottom. If date_text_view and preview_image are both absent, id stops at
    // R.id.date_text_view and only that name reaches the message.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The search covers only this item's rootView, so the lock_view id that item_unlock also
      // uses never returns a view from another item.
      id = R.id.lock_view;
      ConstraintLayout lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.preview_button;
      ImageButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemWorkoutBinding((ConstraintLayout) rootView, actionButton, dateTextView,
          lockView, previewButton, previewImage, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
