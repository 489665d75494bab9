/*
 * Wraps an inflated related-post layout and exposes its root ConstraintLayout, a CardView and an
 * ImageView as typed fields. Both inflate methods end in bind, which looks up each required child
 * by id and throws if one is absent, so every instance holds non-null views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * A view binding for {@code related_post_item.xml}. This class provides direct access to all the
 * views that have an {@code id} in the XML file.
 */
public final class RelatedPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final ConstraintLayout viewRelatedItem;

  /**
   * Private so that instances come only from inflate or bind, after every lookup has passed.
   */
  private RelatedPostItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView searchImageView, @NonNull ConstraintLayout viewRelatedItem) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.searchImageView = searchImageView;
    this.viewRelatedItem = viewRelatedItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; parent only supplies layout parameters. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.related_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelatedPostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in order and the first missing one is reported; if cardView is absent,
    // search_image_view is never looked up.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.search_image_view;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      // The root view doubles as viewRelatedItem, so it needs no lookup; a root that is not a
      // ConstraintLayout fails this cast with a ClassCastException.
      ConstraintLayout viewRelatedItem = (ConstraintLayout) rootView;

      return new RelatedPostItemBinding((ConstraintLayout) rootView, cardView, searchImageView,
          viewRelatedItem);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which is appended
    // to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
