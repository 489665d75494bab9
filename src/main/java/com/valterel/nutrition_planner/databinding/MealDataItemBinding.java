/*
 * Binds the meal_data_item layout, a LinearLayout root holding five labels: a food name, its
 * quantity, and its carbs, fat and protein. inflate creates the views from the resource and bind
 * finds the five labels by id. bind returns a binding only when all five exist and otherwise
 * throws with the name of the first missing one.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code meal_data_item} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code meal_data_item} layout.
 *
 */
public final class MealDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private MealDataItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCarbs,
      @NonNull TextView tvFat, @NonNull TextView tvFoodName, @NonNull TextView tvProtein,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.tvCarbs = tvCarbs;
    this.tvFat = tvFat;
    this.tvFoodName = tvFoodName;
    this.tvProtein = tvProtein;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MealDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout params and is not
    // added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MealDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; when requested, it is added afterwards so bind
    // always gets the item's own root.
    View view = inflater.inflate(R.layout.meal_data_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static MealDataItemBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the failing id survives the break and can be reported
    // below.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      // Lookups run in the order carbs, fat, food name, protein, quantity; when several labels are
      // absent, only the first in this order is named.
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


      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new MealDataItemBinding((LinearLayout) rootView, tvCarbs, tvFat, tvFoodName, tvProtein,
          tvQuantity);
    }
    // The numeric id is turned into its resource name, for example one ending in id/tv_quantity,
    // to make the missing view identifiable.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
