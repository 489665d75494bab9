/*
 * Keeps typed references to the views of the food_data_item layout: a checkbox, a nested
 * LinearLayout, five text views and an image. inflate builds the view tree from the layout and
 * passes its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * checks the eight children in declaration order and builds the instance only when all are
 * present. Otherwise it throws with the resource name of the first absent one.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * bind is the only way to obtain an instance because the constructor is private, so no view field
 * is ever null.
 */
public final class FoodDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkedButton;

  @NonNull
  public final LinearLayout linearFoodItem;

  @NonNull
  public final TextView tvCarbs;

  @NonNull
  public final TextView tvFat;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvProtein;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final ImageView verifiedBadge;

  private FoodDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkedButton, @NonNull LinearLayout linearFoodItem,
      @NonNull TextView tvCarbs, @NonNull TextView tvFat, @NonNull TextView tvFoodName,
      @NonNull TextView tvProtein, @NonNull TextView tvQuantity,
      @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.checkedButton = checkedButton;
    this.linearFoodItem = linearFoodItem;
    this.tvCarbs = tvCarbs;
    this.tvFat = tvFat;
    this.tvFoodName = tvFoodName;
    this.tvProtein = tvProtein;
    this.tvQuantity = tvQuantity;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the item root itself. parent only supplies layout
    // params, and attachment happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.food_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodDataItemBinding bind(@NonNull View rootView) {
    // Tracks the last ID tried; the error branch below relies on it to report which child was
    // missing.
    int id;
    missingId: {
      id = R.id.checked_button;
      // The result is assigned to an AppCompatCheckBox, so the view with this ID must be that type
      // or a subclass, or the assignment fails with a ClassCastException.
      AppCompatCheckBox checkedButton = ViewBindings.findChildViewById(rootView, id);
      if (checkedButton == null) {
        break missingId;
      }

      id = R.id.linear_food_item;
      LinearLayout linearFoodItem = ViewBindings.findChildViewById(rootView, id);
      if (linearFoodItem == null) {
        break missingId;
      }

      id = R.id.tv_carbs;
      TextView tvCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbs == null) {
        break missingId;
      }

      id = R.id.tv_fat;
      TextView tvFat = ViewBindings.findChildViewById(rootView, id);
      if (tvFat == null) {
        break missingId;
      }

      id = R.id.tv_foodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_protein;
      TextView tvProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvProtein == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.verified_badge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must itself be a LinearLayout for
      // the cast to pass.
      return new FoodDataItemBinding((LinearLayout) rootView, checkedButton, linearFoodItem,
          tvCarbs, tvFat, tvFoodName, tvProtein, tvQuantity, verifiedBadge);
    }
    // Example: if checked_button and linear_food_item resolve but tv_carbs is missing, id equals
    // R.id.tv_carbs here and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
