/*
 * Resolves the meal_data_header layout into typed references. These are a meal title, an options
 * button, an add-food label, a RecyclerView, and value and total labels for carbs, fat and
 * protein, each group with its own container. inflate creates the view tree from the resource and
 * passes it to bind. bind looks up each child by id in a fixed order and either returns a binding
 * holding all thirteen or throws naming the first id it could not find. Every field is final and
 * set once in the private constructor, so a binding exists only with all its views present.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code meal_data_header} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code meal_data_header} layout.
 *
 */
public final class MealDataHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnCarbs;

  /**
   * Unlike the carbs and protein containers, the fat container is a ConstraintLayout, and the
   * lookup in bind assigns it to this type. If the layout uses another type, that assignment
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout lnFat;

  @NonNull
  public final LinearLayout lnProtein;

  @NonNull
  public final ImageButton optionsButton;

  /**
   * Holds the list area inside the header; this binding only exposes it, and whatever adapter
   * fills it is set elsewhere.
   */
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

  private MealDataHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lnCarbs,
      @NonNull ConstraintLayout lnFat, @NonNull LinearLayout lnProtein,
      @NonNull ImageButton optionsButton, @NonNull RecyclerView recyclerItem,
      @NonNull TextView tvAddFood, @NonNull TextView tvCarbsValue, @NonNull TextView tvFatValue,
      @NonNull TextView tvMeal, @NonNull TextView tvProteinValue, @NonNull TextView tvTotalCarbs,
      @NonNull TextView tvTotalFat, @NonNull TextView tvTotalProtein) {
    this.rootView = rootView;
    this.lnCarbs = lnCarbs;
    this.lnFat = lnFat;
    this.lnProtein = lnProtein;
    this.optionsButton = optionsButton;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MealDataHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MealDataHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards means bind always
    // receives the inflated root itself, whichever way the flag is set.
    View view = inflater.inflate(R.layout.meal_data_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static MealDataHeaderBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed, for the error message below.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      id = R.id.ln_carbs;
      // findChildViewById searches the views below the root; null means no such id there, and the
      // break skips every later lookup.
      LinearLayout lnCarbs = ViewBindings.findChildViewById(rootView, id);
      if (lnCarbs == null) {
        break missingId;
      }


      id = R.id.ln_fat;
      ConstraintLayout lnFat = ViewBindings.findChildViewById(rootView, id);
      if (lnFat == null) {
        break missingId;
      }


      id = R.id.ln_protein;
      LinearLayout lnProtein = ViewBindings.findChildViewById(rootView, id);
      if (lnProtein == null) {
        break missingId;
      }


      id = R.id.options_button;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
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


      // Reached only when all thirteen lookups succeeded. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new MealDataHeaderBinding((LinearLayout) rootView, lnCarbs, lnFat, lnProtein,
          optionsButton, recyclerItem, tvAddFood, tvCarbsValue, tvFatValue, tvMeal, tvProteinValue,
          tvTotalCarbs, tvTotalFat, tvTotalProtein);
    }
    // getResourceName turns the numeric id into its resource name. A layout lacking tv_meal
    // therefore fails with a message ending in id/tv_meal rather than a bare integer.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
