/*
 * Gives typed, non-null handles to the views of the fragment_nutrition_home layout, including the
 * calories and macros sub-layouts, which are held as their own bindings. inflate builds the view
 * tree, bind looks up every required id under the root, and the private constructor stores the
 * results in public final fields. Nothing is cached or shared between instances; each bind call
 * performs its own lookups on the tree it is given. If any listed id is absent, bind throws and no
 * binding is produced.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.valterel.nutrition_planner.utils.HeaderView;

public final class FragmentNutritionHomeBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addMealButton;

  /**
   * Typed only as View, so any view class may carry the bottom_space id.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final Button buttonCheckIn;

  @NonNull
  public final NpHomeCaloriesBinding caloriesView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final Button generateButton;

  @NonNull
  public final TextView goalTextView;

  /**
   * Typed as the app's HeaderView, so bind requires the view under header_view to be of that
   * class.
   */
  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final ImageButton ivNext;

  @NonNull
  public final ImageButton ivPrev;

  @NonNull
  public final TextView lastWeightTitle;

  @NonNull
  public final LinearLayout linearGoal;

  /**
   * Held as a plain View, unlike the other containers, so its concrete class is not fixed here.
   */
  @NonNull
  public final View linearNoData;

  @NonNull
  public final LinearLayout linearWeight;

  /**
   * Binding of the sub-layout under macros_view; its inner views are reached through it.
   */
  @NonNull
  public final NpHomeMacrosBinding macrosView;

  @NonNull
  public final ProgressBar mealLoading;

  @NonNull
  public final LinearLayout noPlanView;

  @NonNull
  public final ProgressBar progressCircularBar;

  @NonNull
  public final RecyclerView rvMeal;

  @NonNull
  public final ConstraintLayout statsView;

  @NonNull
  public final LinearLayout testView;

  @NonNull
  public final TextView weightTextView;

  @NonNull
  public final TextView weightUnitTextView;

  /**
   * Private; only bind calls it, and only after every argument has passed a null check.
   */
  private FragmentNutritionHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addMealButton, @NonNull View bottomSpace, @NonNull Button buttonCheckIn,
      @NonNull NpHomeCaloriesBinding caloriesView, @NonNull TextView dateTextView,
      @NonNull Button generateButton, @NonNull TextView goalTextView,
      @NonNull HeaderView headerView, @NonNull LinearLayout infoView, @NonNull ImageButton ivNext,
      @NonNull ImageButton ivPrev, @NonNull TextView lastWeightTitle,
      @NonNull LinearLayout linearGoal, @NonNull View linearNoData,
      @NonNull LinearLayout linearWeight, @NonNull NpHomeMacrosBinding macrosView,
      @NonNull ProgressBar mealLoading, @NonNull LinearLayout noPlanView,
      @NonNull ProgressBar progressCircularBar, @NonNull RecyclerView rvMeal,
      @NonNull ConstraintLayout statsView, @NonNull LinearLayout testView,
      @NonNull TextView weightTextView, @NonNull TextView weightUnitTextView) {
    this.rootView = rootView;
    this.addMealButton = addMealButton;
    this.bottomSpace = bottomSpace;
    this.buttonCheckIn = buttonCheckIn;
    this.caloriesView = caloriesView;
    this.dateTextView = dateTextView;
    this.generateButton = generateButton;
    this.goalTextView = goalTextView;
    this.headerView = headerView;
    this.infoView = infoView;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.lastWeightTitle = lastWeightTitle;
    this.linearGoal = linearGoal;
    this.linearNoData = linearNoData;
    this.linearWeight = linearWeight;
    this.macrosView = macrosView;
    this.mealLoading = mealLoading;
    this.noPlanView = noPlanView;
    this.progressCircularBar = progressCircularBar;
    this.rvMeal = rvMeal;
    this.statsView = statsView;
    this.testView = testView;
    this.weightTextView = weightTextView;
    this.weightUnitTextView = weightUnitTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNutritionHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Default overload with no parent and no attach, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNutritionHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here and done by hand below. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_nutrition_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so a failed lookup leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNutritionHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block with id set to the failing id, and the return is
    // reached only when every lookup succeeds. For example, if both date_text_view and rv_meal are
    // absent, only date_text_view is reported, because it is checked first.
    missingId: {
      id = R.id.add_meal_button;
      TextView addMealButton = ViewBindings.findChildViewById(rootView, id);
      if (addMealButton == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      // findChildViewById returns null rather than throwing when no view below the root has the
      // id.
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.button_checkIn;
      Button buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.calories_view;
      // The sub-layout root is found as a View and handed to NpHomeCaloriesBinding.bind. Anything
      // that call throws propagates unchanged and skips the remaining lookups.
      View caloriesView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesView == null) {
        break missingId;
      }
      NpHomeCaloriesBinding binding_caloriesView = NpHomeCaloriesBinding.bind(caloriesView);

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.generate_button;
      Button generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.goal_text_view;
      TextView goalTextView = ViewBindings.findChildViewById(rootView, id);
      if (goalTextView == null) {
        break missingId;
      }

      id = R.id.header_view;
      // Assigning the result to HeaderView makes the generic lookup cast it. A view of another
      // class under this id throws ClassCastException instead of taking the missing-id path.
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.info_view;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageButton ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageButton ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.last_weight_title;
      TextView lastWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastWeightTitle == null) {
        break missingId;
      }

      id = R.id.linear_goal;
      LinearLayout linearGoal = ViewBindings.findChildViewById(rootView, id);
      if (linearGoal == null) {
        break missingId;
      }

      id = R.id.linear_noData;
      View linearNoData = ViewBindings.findChildViewById(rootView, id);
      if (linearNoData == null) {
        break missingId;
      }

      id = R.id.linear_weight;
      LinearLayout linearWeight = ViewBindings.findChildViewById(rootView, id);
      if (linearWeight == null) {
        break missingId;
      }

      id = R.id.macros_view;
      View macrosView = ViewBindings.findChildViewById(rootView, id);
      if (macrosView == null) {
        break missingId;
      }
      // Same nested wrapping as for calories_view.
      NpHomeMacrosBinding binding_macrosView = NpHomeMacrosBinding.bind(macrosView);

      id = R.id.meal_loading;
      ProgressBar mealLoading = ViewBindings.findChildViewById(rootView, id);
      if (mealLoading == null) {
        break missingId;
      }

      id = R.id.no_plan_view;
      LinearLayout noPlanView = ViewBindings.findChildViewById(rootView, id);
      if (noPlanView == null) {
        break missingId;
      }

      id = R.id.progress_circular_bar;
      ProgressBar progressCircularBar = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularBar == null) {
        break missingId;
      }

      id = R.id.rv_meal;
      RecyclerView rvMeal = ViewBindings.findChildViewById(rootView, id);
      if (rvMeal == null) {
        break missingId;
      }

      id = R.id.stats_view;
      ConstraintLayout statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      id = R.id.testView;
      LinearLayout testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      id = R.id.weight_text_view;
      TextView weightTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightTextView == null) {
        break missingId;
      }

      id = R.id.weight_unit_text_view;
      TextView weightUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightUnitTextView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a root of another type throws
      // ClassCastException only after all child lookups have succeeded.
      return new FragmentNutritionHomeBinding((ConstraintLayout) rootView, addMealButton,
          bottomSpace, buttonCheckIn, binding_caloriesView, dateTextView, generateButton,
          goalTextView, headerView, infoView, ivNext, ivPrev, lastWeightTitle, linearGoal,
          linearNoData, linearWeight, binding_macrosView, mealLoading, noPlanView,
          progressCircularBar, rvMeal, statsView, testView, weightTextView, weightUnitTextView);
    }
    // Reached only through a break. getResourceName converts the numeric id to package:type/entry
    // form, so a missing rv_meal is reported with a name ending in id/rv_meal.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
