/*
 * Gives a caller typed, non-null handles to the views of the fragment_meal_food layout, so they
 * can be used without repeated id lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each required view by id, wraps the calories and macros sub-layouts
 * in their own bindings, and passes everything to the private constructor. The object only holds
 * references: the same views are reachable through its public final fields and through getRoot. If
 * the layout lacks any of the listed ids, bind throws instead of returning a partial binding.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMealFoodBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to ConstraintLayout, so this
   * field is only set when the layout root is one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addFoodButton;

  @NonNull
  public final FrameLayout addFoodsWrapper;

  @NonNull
  public final ImageButton backButton;

  /**
   * Not a view but the binding of the sub-layout found under calories_view, so that sub-layout's
   * own views are reached through it.
   */
  @NonNull
  public final NpHomeCaloriesBinding caloriesView;

  @NonNull
  public final EditText foodName;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final ConstraintLayout linearTitle;

  /**
   * Like caloriesView, this is the binding wrapped around the view found under macros_view.
   */
  @NonNull
  public final NpHomeMacrosBinding macrosView;

  @NonNull
  public final TabItem previousFoodTabItem;

  @NonNull
  public final LinearLayout relativeBarcode;

  @NonNull
  public final RecyclerView rvPreviousMeal;

  @NonNull
  public final RecyclerView rvUserMeal;

  @NonNull
  public final ImageView scannerImageview;

  @NonNull
  public final CircularProgressIndicator searchProgress;

  @NonNull
  public final ConstraintLayout statsView;

  @NonNull
  public final ProgressBar submittingAddFood;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TabItem userFoodTabItem;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument; the
   * constructor stores them without further checks.
   */
  private FragmentMealFoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addFoodButton, @NonNull FrameLayout addFoodsWrapper,
      @NonNull ImageButton backButton, @NonNull NpHomeCaloriesBinding caloriesView,
      @NonNull EditText foodName, @NonNull ImageView ivPlus,
      @NonNull ConstraintLayout linearTitle, @NonNull NpHomeMacrosBinding macrosView,
      @NonNull TabItem previousFoodTabItem, @NonNull LinearLayout relativeBarcode,
      @NonNull RecyclerView rvPreviousMeal, @NonNull RecyclerView rvUserMeal,
      @NonNull ImageView scannerImageview, @NonNull CircularProgressIndicator searchProgress,
      @NonNull ConstraintLayout statsView, @NonNull ProgressBar submittingAddFood,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull TabItem userFoodTabItem) {
    this.rootView = rootView;
    this.addFoodButton = addFoodButton;
    this.addFoodsWrapper = addFoodsWrapper;
    this.backButton = backButton;
    this.caloriesView = caloriesView;
    this.foodName = foodName;
    this.ivPlus = ivPlus;
    this.linearTitle = linearTitle;
    this.macrosView = macrosView;
    this.previousFoodTabItem = previousFoodTabItem;
    this.relativeBarcode = relativeBarcode;
    this.rvPreviousMeal = rvPreviousMeal;
    this.rvUserMeal = rvUserMeal;
    this.scannerImageview = scannerImageview;
    this.searchProgress = searchProgress;
    this.statsView = statsView;
    this.submittingAddFood = submittingAddFood;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.userFoodTabItem = userFoodTabItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentMealFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMealFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; passing false stops the inflater from
    // attaching, so attaching is done below by hand. When attachToParent is true, parent must be
    // non-null, or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_meal_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMealFoodBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the id that failed. Only a complete set of views reaches the return inside the
    // block. The lookup order therefore decides which id is named when several are absent.
    missingId: {
      id = R.id.add_food_button;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id.
      MaterialButton addFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (addFoodButton == null) {
        break missingId;
      }

      id = R.id.add_foods_wrapper;
      FrameLayout addFoodsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (addFoodsWrapper == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.calories_view;
      // Fetched as a plain View because it is the root of a sub-layout; NpHomeCaloriesBinding.bind
      // then resolves that sub-layout's own views.
      View caloriesView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesView == null) {
        break missingId;
      }
      // This nested call sits outside the null checks, so any exception it throws escapes directly
      // and the later lookups here are skipped.
      NpHomeCaloriesBinding binding_caloriesView = NpHomeCaloriesBinding.bind(caloriesView);

      id = R.id.food_name;
      EditText foodName = ViewBindings.findChildViewById(rootView, id);
      if (foodName == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.linear_title;
      ConstraintLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.macros_view;
      View macrosView = ViewBindings.findChildViewById(rootView, id);
      if (macrosView == null) {
        break missingId;
      }
      // Same nested wrapping as for calories_view, applied to the macros sub-layout.
      NpHomeMacrosBinding binding_macrosView = NpHomeMacrosBinding.bind(macrosView);

      id = R.id.previous_food_tab_item;
      // TabItem is looked up like any other child view, and a null here fails the whole bind just
      // as a missing list or button does.
      TabItem previousFoodTabItem = ViewBindings.findChildViewById(rootView, id);
      if (previousFoodTabItem == null) {
        break missingId;
      }

      id = R.id.relative_barcode;
      LinearLayout relativeBarcode = ViewBindings.findChildViewById(rootView, id);
      if (relativeBarcode == null) {
        break missingId;
      }

      id = R.id.rv_previous_meal;
      RecyclerView rvPreviousMeal = ViewBindings.findChildViewById(rootView, id);
      if (rvPreviousMeal == null) {
        break missingId;
      }

      id = R.id.rv_user_meal;
      RecyclerView rvUserMeal = ViewBindings.findChildViewById(rootView, id);
      if (rvUserMeal == null) {
        break missingId;
      }

      id = R.id.scanner_Imageview;
      ImageView scannerImageview = ViewBindings.findChildViewById(rootView, id);
      if (scannerImageview == null) {
        break missingId;
      }

      id = R.id.search_progress;
      CircularProgressIndicator searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.stats_view;
      ConstraintLayout statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      id = R.id.submitting_add_food;
      ProgressBar submittingAddFood = ViewBindings.findChildViewById(rootView, id);
      if (submittingAddFood == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.user_food_tab_item;
      TabItem userFoodTabItem = ViewBindings.findChildViewById(rootView, id);
      if (userFoodTabItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after every child was found.
      return new FragmentMealFoodBinding((ConstraintLayout) rootView, addFoodButton, addFoodsWrapper,
          backButton, binding_caloriesView, foodName, ivPlus, linearTitle, binding_macrosView,
          previousFoodTabItem, relativeBarcode, rvPreviousMeal, rvUserMeal, scannerImageview,
          searchProgress, statsView, submittingAddFood, tabLayout, titleText, userFoodTabItem);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, so a missing food_name is reported with a name ending in
    // id/food_name.
    String missingId = rootView.getResources().getResourceName(id);
    // On failure no binding is returned; the caller gets this exception instead of null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
