/*
 * Wraps the item_recommended_programs layout so callers reach its child views through typed final
 * fields instead of repeated lookups. Callers get an instance from one of the inflate methods,
 * which inflate the layout and hand its root to bind, or they call bind directly on a view already
 * inflated from that layout. bind resolves ten child views by id and throws a NullPointerException
 * naming the first missing id, so a returned instance has every field set. viewWorkout and the
 * value from getRoot are the same RelativeLayout object.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class ItemRecommendedProgramsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checker;

  @NonNull
  public final RelativeLayout itemFilter;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView titleDescription;

  @NonNull
  public final LinearLayout titleDescriptionLayout;

  @NonNull
  public final TextView titleOfProgram;

  @NonNull
  public final MaterialButton viewProgram;

  /**
   * Holds the root view itself, not a child, because bind assigns the cast rootView here, so it is
   * the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout viewWorkout;

  private ItemRecommendedProgramsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull CardView cardView, @NonNull ImageView checker,
      @NonNull RelativeLayout itemFilter, @NonNull LinearLayout linearLayout,
      @NonNull ImageView previewImage, @NonNull TextView titleDescription,
      @NonNull LinearLayout titleDescriptionLayout, @NonNull TextView titleOfProgram,
      @NonNull MaterialButton viewProgram, @NonNull RelativeLayout viewWorkout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.checker = checker;
    this.itemFilter = itemFilter;
    this.linearLayout = linearLayout;
    this.previewImage = previewImage;
    this.titleDescription = titleDescription;
    this.titleDescriptionLayout = titleDescriptionLayout;
    this.titleOfProgram = titleOfProgram;
    this.viewProgram = viewProgram;
    this.viewWorkout = viewWorkout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendedProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendedProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false, so parent only supplies layout params and inflate
    // returns the layout's own root rather than parent; any attaching is then done by hand below.
    View root = inflater.inflate(R.layout.item_recommended_programs, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedProgramsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the error names the earliest missing id: with both checker
      // and preview_image absent, the message names checker.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checker;
      ImageView checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
        break missingId;
      }

      id = R.id.item_filter;
      RelativeLayout itemFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemFilter == null) {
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

      id = R.id.title_description;
      TextView titleDescription = ViewBindings.findChildViewById(rootView, id);
      if (titleDescription == null) {
        break missingId;
      }

      id = R.id.title_description_layout;
      LinearLayout titleDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.title_of_program;
      TextView titleOfProgram = ViewBindings.findChildViewById(rootView, id);
      if (titleOfProgram == null) {
        break missingId;
      }

      id = R.id.view_program;
      MaterialButton viewProgram = ViewBindings.findChildViewById(rootView, id);
      if (viewProgram == null) {
        break missingId;
      }

      // No lookup is made for viewWorkout: the root is cast to RelativeLayout, which throws
      // ClassCastException if bind gets a view of another type.
      RelativeLayout viewWorkout = (RelativeLayout) rootView;

      return new ItemRecommendedProgramsBinding((RelativeLayout) rootView, bottomLayout, cardView,
          checker, itemFilter, linearLayout, previewImage, titleDescription,
          titleDescriptionLayout, titleOfProgram, viewProgram, viewWorkout);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
