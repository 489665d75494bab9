/*
 * Wraps the item_subcategory layout, a ConstraintLayout root holding a card, an image, a text and
 * a MaterialButton. inflate creates the layout and passes its root to bind, which looks up the
 * four children by id. If one is missing, bind throws a NullPointerException naming the first
 * missing one. viewCategory is not a child but the root itself, so it and getRoot return the same
 * object.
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

public final class ItemSubcategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView learnImageView;

  @NonNull
  public final TextView postText;

  /**
   * Refers to the root view, not a child; bind assigns the cast rootView here.
   */
  @NonNull
  public final ConstraintLayout viewCategory;

  @NonNull
  public final MaterialButton viewSeriesButton;

  private ItemSubcategoryBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView learnImageView, @NonNull TextView postText,
      @NonNull ConstraintLayout viewCategory, @NonNull MaterialButton viewSeriesButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.learnImageView = learnImageView;
    this.postText = postText;
    this.viewCategory = viewCategory;
    this.viewSeriesButton = viewSeriesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; the attach below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order card, image, text, then button, so the first absent id in that order
      // is the one reported.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.learn_image_view;
      ImageView learnImageView = ViewBindings.findChildViewById(rootView, id);
      if (learnImageView == null) {
        break missingId;
      }

      id = R.id.post_text;
      TextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      // Assigned between lookups without a lookup of its own; if the root is not a
      // ConstraintLayout, the cast throws ClassCastException before view_series_button is checked.
      ConstraintLayout viewCategory = (ConstraintLayout) rootView;

      id = R.id.view_series_button;
      MaterialButton viewSeriesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewSeriesButton == null) {
        break missingId;
      }

      return new ItemSubcategoryBinding((ConstraintLayout) rootView, cardView, learnImageView,
          postText, viewCategory, viewSeriesButton);
    }
    // id still holds the lookup that failed, rendered here as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
