/*
 * Binds the item_exercise_select layout: a ConstraintLayout root with a selection icon, a
 * CardView, a preview image, a title and a level label. Both inflate overloads funnel into bind,
 * which resolves the five children by id in order and builds the holder only when all are present;
 * otherwise it throws a NullPointerException naming the first absent id. The instance keeps these
 * references, so callers read fields instead of repeating findViewById.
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

public final class ItemExerciseSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icSelection;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvLevel;

  private ItemExerciseSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icSelection, @NonNull CardView imageCardView,
      @NonNull ImageView previewImage, @NonNull TextView titleTextView, @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.icSelection = icSelection;
    this.imageCardView = imageCardView;
    this.previewImage = previewImage;
    this.titleTextView = titleTextView;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the root is inflated without layout params
    // derived from any container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercise_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ic_selection;
      ImageView icSelection = ViewBindings.findChildViewById(rootView, id);
      if (icSelection == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      CardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      // previewImage is looked up from the root, not from imageCardView, so it is found wherever
      // it sits in the tree below the root.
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

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemExerciseSelectBinding((ConstraintLayout) rootView, icSelection, imageCardView,
          previewImage, titleTextView, tvLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
