/*
 * Holds direct references to the views of the food_data_header layout, so callers can reach them
 * without repeated ID lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated view to bind. bind resolves
 * each required child once, in a fixed order. It then either returns a fully populated instance or
 * throws, naming the first ID it could not find. The references are final, so an instance stays
 * tied to the single view tree it was bound to.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * The constructor is private, so instances come only from bind, and every public view field is
 * non-null once an object exists.
 */
public final class FoodDataHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnFat;

  @NonNull
  public final LinearLayout lnProtein;

  @NonNull
  public final RecyclerView recyclerItem;

  @NonNull
  public final TextView tvAddFood;

  @NonNull
  public final TextView tvCarbsValue;

  @NonNull
  public final TextView tvFatValue;

  @NonNull
  public final TextView tvMeal;

  @NonNull
  public final TextView tvProteinValue;

  @NonNull
  public final TextView tvTotalCarbs;

  @NonNull
  public final TextView tvTotalFat;

  @NonNull
  public final TextView tvTotalProtein;

  private FoodDataHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lnFat,
      @NonNull LinearLayout lnProtein, @NonNull RecyclerView recyclerItem,
      @NonNull TextView tvAddFood, @NonNull TextView tvCarbsValue, @NonNull TextView tvFatValue,
      @NonNull TextView tvMeal, @NonNull TextView tvProteinValue, @NonNull TextView tvTotalCarbs,
      @NonNull TextView tvTotalFat, @NonNull TextView tvTotalProtein) {
    this.rootView = rootView;
    this.lnFat = lnFat;
    this.lnProtein = lnProtein;
    this.recyclerItem = recyclerItem;
    this.tvAddFood = tvAddFood;
    this.tvCarbsValue = tvCarbsValue;
    this.tvFatValue = tvFatValue;
    this.tvMeal = tvMeal;
    this.tvProteinValue = tvProteinValue;
    this.tvTotalCarbs = tvTotalCarbs;
    this.tvTotalFat = tvTotalFat;
    this.tvTotalProtein = tvTotalProtein;
  }

  /**
   * Returns the same LinearLayout that bind received, which is the view a caller adds to the
   * screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodDataHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the root are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodDataHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, because inflating with it set would return the parent
    // instead of the header root. The parent only supplies layout params, and attaching is done by
    // addView below, so bind always receives the header root.
    View root = inflater.inflate(R.layout.food_data_header, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodDataHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Each lookup below leaves this labeled block on its first null result; reaching the return
    // means all eleven children were found.
    missingId: {
      id = R.id.ln_fat;
      LinearLayout lnFat = ViewBindings.findChildViewById(rootView, id);
      if (lnFat == null) {
        break missingId;
      }

      id = R.id.ln_protein;
      LinearLayout lnProtein = ViewBindings.findChildViewById(rootView, id);
      if (lnProtein == null) {
        break missingId;
      }

      id = R.id.recyclerItem;
      RecyclerView recyclerItem = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItem == null) {
        break missingId;
      }

      id = R.id.tv_addFood;
      TextView tvAddFood = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFood == null) {
        break missingId;
      }

      id = R.id.tv_carbs_value;
      TextView tvCarbsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbsValue == null) {
        break missingId;
      }

      id = R.id.tv_fat_value;
      TextView tvFatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFatValue == null) {
        break missingId;
      }

      id = R.id.tv_meal;
      TextView tvMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvMeal == null) {
        break missingId;
      }

      id = R.id.tv_protein_value;
      TextView tvProteinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProteinValue == null) {
        break missingId;
      }

      id = R.id.tv_total_carbs;
      TextView tvTotalCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCarbs == null) {
        break missingId;
      }

      id = R.id.tv_total_fat;
      TextView tvTotalFat = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFat == null) {
        break missingId;
      }

      id = R.id.tv_total_protein;
      TextView tvTotalProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProtein == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a LinearLayout; any other root type fails
      // with a ClassCastException rather than the missing-view error.
      return new FoodDataHeaderBinding((LinearLayout) rootView, lnFat, lnProtein, recyclerItem,
          tvAddFood, tvCarbsValue, tvFatValue, tvMeal, tvProteinValue, tvTotalCarbs, tvTotalFat,
          tvTotalProtein);
    }
    // Example: if ln_fat and ln_protein resolve but recyclerItem does not, id still equals
    // R.id.recyclerItem here. getResourceName turns it into its package:id/recyclerItem form, and
    // the exception text ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
