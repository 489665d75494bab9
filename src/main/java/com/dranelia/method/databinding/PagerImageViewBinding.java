/*
 * Gives typed access to the pager_image_view layout: its root ConstraintLayout, an ImageView and a
 * ShapeableImageView. inflate creates the views and delegates to bind. bind resolves the two
 * children by id and throws, naming the first one it cannot find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class PagerImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as the root. bind assigns it from the cast root rather than from a
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout headerConstraint;

  @NonNull
  public final ImageView imageButtonPlay;

  @NonNull
  public final ShapeableImageView imgNotification;

  private PagerImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerConstraint, @NonNull ImageView imageButtonPlay,
      @NonNull ShapeableImageView imgNotification) {
    this.rootView = rootView;
    this.headerConstraint = headerConstraint;
    this.imageButtonPlay = imageButtonPlay;
    this.imgNotification = imgNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so bind gets the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.pager_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerImageViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException even when both children exist.
      ConstraintLayout headerConstraint = (ConstraintLayout) rootView;

      // Checked first, so if both children are missing, only image_button_play is named in the
      // exception.
      id = R.id.image_button_play;
      ImageView imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlay == null) {
        break missingId;
      }

      // Reached only when the first lookup succeeded. A miss here leaves id naming imgNotification
      // for the error message.
      id = R.id.imgNotification;
      ShapeableImageView imgNotification = ViewBindings.findChildViewById(rootView, id);
      if (imgNotification == null) {
        break missingId;
      }

      return new PagerImageViewBinding((ConstraintLayout) rootView, headerConstraint,
          imageButtonPlay, imgNotification);
    }
    // Converts the failing id to its full resource name so the exception identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
