/*
 * Wraps the latest-weight item layout, whose root must be a ConstraintLayout, and exposes its
 * thirteen named views as final fields. Both inflate overloads inflate the layout without
 * attaching it, attach it only on request, and pass the root to bind. bind resolves every child by
 * ID and calls the private constructor, so bind is the only way to get an instance. If any child
 * is absent, bind throws a NullPointerException naming that child's resource ID, so a binding
 * never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class ItemLatestWeightBinding implements ViewBinding {
  /**
   * Holds the same reference as viewLatestWeight, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton checkInButton;

  @NonNull
  public final TextView currentUnit;

  @NonNull
  public final TextView currentWeight;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearWeight;

  @NonNull
  public final ImageView progressArrow;

  @NonNull
  public final MaterialButton progressButton;

  @NonNull
  public final TextView progressUnit;

  @NonNull
  public final TextView progressWeight;

  @NonNull
  public final View separator;

  @NonNull
  public final View separatorView;

  /**
   * Taken from the root itself rather than looked up, so it can never trigger the missing-ID
   * error.
   */
  @NonNull
  public final ConstraintLayout viewLatestWeight;

  @NonNull
  public final LinearLayout weightHeader;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private ItemLatestWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton checkInButton, @NonNull TextView currentUnit,
      @NonNull TextView currentWeight, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearWeight, @NonNull ImageView progressArrow,
      @NonNull MaterialButton progressButton, @NonNull TextView progressUnit,
      @NonNull TextView progressWeight, @NonNull View separator, @NonNull View separatorView,
      @NonNull ConstraintLayout viewLatestWeight, @NonNull LinearLayout weightHeader) {
    this.rootView = rootView;
    this.checkInButton = checkInButton;
    this.currentUnit = currentUnit;
    this.currentWeight = currentWeight;
    this.linearLayout = linearLayout;
    this.linearWeight = linearWeight;
    this.progressArrow = progressArrow;
    this.progressButton = progressButton;
    this.progressUnit = progressUnit;
    this.progressWeight = progressWeight;
    this.separator = separator;
    this.separatorView = separatorView;
    this.viewLatestWeight = viewLatestWeight;
    this.weightHeader = weightHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLatestWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLatestWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag stays false so the call returns the item root rather than parent, which bind needs.
    // parent is still passed so LayoutInflater can create matching layout params.
    View root = inflater.inflate(R.layout.item_latest_weight, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLatestWeightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // The block ends in a return, so the error code below runs only through a break, and id then
    // still holds the failed lookup's ID.
    missingId: {
      // Lookups follow the alphabetical order of field names, and that order decides which ID is
      // reported. If both current_unit and progress_arrow are absent, the second lookup breaks out
      // and only current_unit is named.
      id = R.id.check_in_button;
      // The lookup is generic and takes its type from the assignment, so a view with this ID of
      // another class throws ClassCastException instead of the missing-ID error.
      MaterialButton checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.current_unit;
      TextView currentUnit = ViewBindings.findChildViewById(rootView, id);
      if (currentUnit == null) {
        break missingId;
      }

      id = R.id.current_weight;
      TextView currentWeight = ViewBindings.findChildViewById(rootView, id);
      if (currentWeight == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_weight;
      LinearLayout linearWeight = ViewBindings.findChildViewById(rootView, id);
      if (linearWeight == null) {
        break missingId;
      }

      id = R.id.progress_arrow;
      ImageView progressArrow = ViewBindings.findChildViewById(rootView, id);
      if (progressArrow == null) {
        break missingId;
      }

      id = R.id.progress_button;
      MaterialButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.progress_unit;
      TextView progressUnit = ViewBindings.findChildViewById(rootView, id);
      if (progressUnit == null) {
        break missingId;
      }

      id = R.id.progress_weight;
      TextView progressWeight = ViewBindings.findChildViewById(rootView, id);
      if (progressWeight == null) {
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

      // The root is not a descendant, so it is cast instead of looked up. A root of another type
      // throws ClassCastException here, before weight_header is checked.
      ConstraintLayout viewLatestWeight = (ConstraintLayout) rootView;

      id = R.id.weight_header;
      LinearLayout weightHeader = ViewBindings.findChildViewById(rootView, id);
      if (weightHeader == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new ItemLatestWeightBinding((ConstraintLayout) rootView, checkInButton, currentUnit,
          currentWeight, linearLayout, linearWeight, progressArrow, progressButton, progressUnit,
          progressWeight, separator, separatorView, viewLatestWeight, weightHeader);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message. This
    // local may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
