/*
 * Binds one listitem_subcategory layout, exposing its ConstraintLayout root, a card, an image, a
 * text and a view-series button. inflate produces the tree, and bind resolves the four looked-up
 * children by id before the private constructor runs, so a binding is only built when all are
 * present. The root appears twice, as rootView and as itemViewCategory.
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

public final class ListitemSubcategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView itemLearnImageView;

  @NonNull
  public final TextView itemPostText;

  /**
   * bind sets this to the root view, not to a descendant, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout itemViewCategory;

  @NonNull
  public final MaterialButton viewSeriesButton;

  private ListitemSubcategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView itemLearnImageView,
      @NonNull TextView itemPostText, @NonNull ConstraintLayout itemViewCategory,
      @NonNull MaterialButton viewSeriesButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemLearnImageView = itemLearnImageView;
    this.itemPostText = itemPostText;
    this.itemViewCategory = itemViewCategory;
    this.viewSeriesButton = viewSeriesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root keeps no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params to the inflater; if attachToParent is true and
    // parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.listitem_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSubcategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break reports the first missing child in the order
    // card, image, text, button. If the text and the button were both gone, item_post_text would
    // be named.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.item_learn_image_view;
      ImageView itemLearnImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemLearnImageView == null) {
        break missingId;
      }

      id = R.id.item_post_text;
      TextView itemPostText = ViewBindings.findChildViewById(rootView, id);
      if (itemPostText == null) {
        break missingId;
      }

      // A cast, not a lookup: id still holds item_post_text's id, and a root of another type
      // throws ClassCastException.
      ConstraintLayout itemViewCategory = (ConstraintLayout) rootView;

      id = R.id.view_series_button;
      MaterialButton viewSeriesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewSeriesButton == null) {
        break missingId;
      }

      return new ListitemSubcategoryBinding((ConstraintLayout) rootView, cardView, itemLearnImageView,
          itemPostText, itemViewCategory, viewSeriesButton);
    }
    // Reached only via a break; builds the NullPointerException message from the resource name of
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
