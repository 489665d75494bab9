/*
 * Keeps a typed reference to each of 81 views in the fragment_check_in layout, so callers reach
 * widgets through fields instead of repeated id lookups. Control runs from inflate, which builds
 * the view tree from R.layout.fragment_check_in, to bind, which looks up each child by id in a
 * fixed order and hands all of them plus the root to the private constructor. If any lookup
 * returns null, bind stops at that id and throws a NullPointerException naming the missing
 * resource. Every field is final and set once in the constructor, so an instance holds no state
 * that changes after creation.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/**
 * Implements ViewBinding, whose one contract method is getRoot. The constructor is private, so
 * instances come only from the static inflate and bind methods, and each instance is fully
 * populated or never created.
 */
public final class FragmentCheckInBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. bind casts whatever root
   * it receives to ConstraintLayout, so the layout's root element must be a ConstraintLayout or
   * binding fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of three RecyclerViews, with completedGoalsRecycler and photosRecycler. This class only
   * finds them, so the caller must attach adapters and layout managers before any rows appear.
   */
  @NonNull
  public final RecyclerView actionGoalsRecycler;

  /**
   * One of three Material Sliders, with moodSlider and sleepSlider. Their ranges, steps and
   * starting values come from the layout or from the caller; nothing here sets or reads a value.
   */
  @NonNull
  public final Slider appetiteSlider;

  /**
   * One of eight EditTexts: arm, chest, describeGoal, hip, neck, thigh, waist and weight. The
   * binding exposes the widgets only, so reading, parsing and validating their text is left to the
   * caller, including the case of an empty field.
   */
  @NonNull
  public final EditText armEditText;

  @NonNull
  public final ImageView backArrow;

  /**
   * First of a green, orenge, red RelativeLayout triple for carbs. The same triple exists for
   * fats, protein and vegetables, twelve fields in all. Every one is required by bind, so removing
   * any of them from the layout makes binding throw.
   */
  @NonNull
  public final RelativeLayout carbsBlackoutGreen;

  @NonNull
  public final RelativeLayout carbsBlackoutOrenge;

  @NonNull
  public final RelativeLayout carbsBlackoutRed;

  /**
   * cardActual and cardTarget are LinearLayouts that are looked up separately from the eight
   * CardViews. Whether the cards sit inside them is decided by the layout, not by this class.
   */
  @NonNull
  public final LinearLayout cardActual;

  @NonNull
  public final LinearLayout cardTarget;

  /**
   * Eight CardViews pair each of carbs, fats, protein and vegetables with an actual and a target
   * card. The carbs actual card is named cardViewCarbs, bound from R.id.cardViewCarbs, and has no
   * Actual suffix, unlike the other seven.
   */
  @NonNull
  public final CardView cardViewCarbs;

  @NonNull
  public final CardView cardViewCarbsTarget;

  @NonNull
  public final CardView cardViewFatsActual;

  @NonNull
  public final CardView cardViewFatsTarget;

  @NonNull
  public final CardView cardViewProteinActual;

  @NonNull
  public final CardView cardViewProteinTarget;

  @NonNull
  public final CardView cardViewVegetablesActual;

  @NonNull
  public final CardView cardViewVegetablesTarget;

  /**
   * The one MaterialButton in this binding. Click handling is attached by the caller; bind only
   * checks that a view with R.id.checkIn_Button exists.
   */
  @NonNull
  public final MaterialButton checkInButton;

  @NonNull
  public final EditText chestEditText;

  /**
   * cmButton and inchButton are RadioButtons, and unitGroup further down is a RadioGroup. bind
   * finds each of them independently by id, so which buttons belong to the group, and which starts
   * checked, depends on the layout.
   */
  @NonNull
  public final RadioButton cmButton;

  @NonNull
  public final RecyclerView completedGoalsRecycler;

  @NonNull
  public final LinearLayout completedGoalsTitle;

  @NonNull
  public final LinearLayout completedGoalsView;

  /**
   * A ComposeView embedded in this view-based layout. It shows nothing until the caller gives it
   * content, for example through setContent.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EditText describeGoalEditText;

  @NonNull
  public final ImageView editActual;

  @NonNull
  public final RelativeLayout fatsBlackoutGreen;

  @NonNull
  public final RelativeLayout fatsBlackoutOrenge;

  @NonNull
  public final RelativeLayout fatsBlackoutRed;

  @NonNull
  public final LinearLayout goalsView;

  @NonNull
  public final EditText hipEditText;

  @NonNull
  public final RadioButton inchButton;

  /**
   * Four ImageViews for actionable goals, appetite, mood and sleepQty. Like every field here they
   * are non-null once bind succeeds, so callers can set listeners on them without null checks.
   */
  @NonNull
  public final ImageView ivInfoActionableGoals;

  @NonNull
  public final ImageView ivInfoAppetite;

  @NonNull
  public final ImageView ivInfoMood;

  @NonNull
  public final ImageView ivInfoSleepQty;

  @NonNull
  public final LinearLayout linearNeck;

  @NonNull
  public final LinearLayout linearPhoto;

  @NonNull
  public final LinearLayout linearProgressHistory;

  @NonNull
  public final TextView mealWeek;

  @NonNull
  public final Slider moodSlider;

  @NonNull
  public final EditText neckEditText;

  /**
   * The field keeps the trailing 2 from its id, R.id.nestedScrollView2. Renaming the id changes
   * both this field and the lookup in bind.
   */
  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final TextView newWeight;

  @NonNull
  public final LinearLayout overrideView;

  @NonNull
  public final RecyclerView photosRecycler;

  /**
   * Eight preview ImageViews mirror the eight cards, one actual and one target image for each of
   * carbs, fats, protein and vegetables, and they are looked up in that pairwise order.
   */
  @NonNull
  public final ImageView previewImageCarbsActual;

  @NonNull
  public final ImageView previewImageCarbsTarget;

  @NonNull
  public final ImageView previewImageFatsActual;

  @NonNull
  public final ImageView previewImageFatsTarget;

  @NonNull
  public final ImageView previewImageProteinActual;

  @NonNull
  public final ImageView previewImageProteinTarget;

  @NonNull
  public final ImageView previewImageVegetablesActual;

  @NonNull
  public final ImageView previewImageVegetablesTarget;

  /**
   * previousDate and previousWeight are TextViews. The binding only locates them, and the caller
   * fills their text.
   */
  @NonNull
  public final TextView previousDate;

  @NonNull
  public final TextView previousWeight;

  @NonNull
  public final RelativeLayout proteinBlackoutGreen;

  @NonNull
  public final RelativeLayout proteinBlackoutOrenge;

  @NonNull
  public final RelativeLayout proteinBlackoutRed;

  @NonNull
  public final Slider sleepSlider;

  @NonNull
  public final EditText thighEditText;

  @NonNull
  public final TextView titleHistory;

  /**
   * Eight TextViews follow the same actual and target pattern as the cards and preview images.
   * Each id, such as R.id.title_of_carbs_actual, maps to the camel-case field titleOfCarbsActual.
   */
  @NonNull
  public final TextView titleOfCarbsActual;

  @NonNull
  public final TextView titleOfCarbsTarget;

  @NonNull
  public final TextView titleOfFatsActual;

  @NonNull
  public final TextView titleOfFatsTarget;

  @NonNull
  public final TextView titleOfProteinActual;

  @NonNull
  public final TextView titleOfProteinTarget;

  @NonNull
  public final TextView titleOfVegetablesActual;

  @NonNull
  public final TextView titleOfVegetablesTarget;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RadioGroup unitGroup;

  @NonNull
  public final RelativeLayout vegetablesBlackoutGreen;

  @NonNull
  public final RelativeLayout vegetablesBlackoutOrenge;

  @NonNull
  public final RelativeLayout vegetablesBlackoutRed;

  @NonNull
  public final LinearLayout visualView;

  @NonNull
  public final EditText waistEditText;

  /**
   * The field spelling follows its id, R.id.weight_differance. Code that refers to this field must
   * use that spelling, and changing the id changes the field name with it.
   */
  @NonNull
  public final TextView weightDifferance;

  @NonNull
  public final EditText weightEditText;

  @NonNull
  public final TextView weightTitle;

  @NonNull
  public final TextView workoutWeek;

  /**
   * Called only from bind. It takes 82 arguments, the root plus one per public field. Because many
   * parameters share a type, such as the twelve RelativeLayouts or the eight CardViews, swapping
   * two same-typed arguments in bind's call would still compile but wire the wrong views. The
   * argument order there must therefore match this parameter list exactly.
   */
  private FragmentCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actionGoalsRecycler, @NonNull Slider appetiteSlider,
      @NonNull EditText armEditText, @NonNull ImageView backArrow,
      @NonNull RelativeLayout carbsBlackoutGreen, @NonNull RelativeLayout carbsBlackoutOrenge,
      @NonNull RelativeLayout carbsBlackoutRed, @NonNull LinearLayout cardActual,
      @NonNull LinearLayout cardTarget, @NonNull CardView cardViewCarbs,
      @NonNull CardView cardViewCarbsTarget, @NonNull CardView cardViewFatsActual,
      @NonNull CardView cardViewFatsTarget, @NonNull CardView cardViewProteinActual,
      @NonNull CardView cardViewProteinTarget, @NonNull CardView cardViewVegetablesActual,
      @NonNull CardView cardViewVegetablesTarget, @NonNull MaterialButton checkInButton,
      @NonNull EditText chestEditText, @NonNull RadioButton cmButton,
      @NonNull RecyclerView completedGoalsRecycler, @NonNull LinearLayout completedGoalsTitle,
      @NonNull LinearLayout completedGoalsView, @NonNull ComposeView composeView,
      @NonNull EditText describeGoalEditText, @NonNull ImageView editActual,
      @NonNull RelativeLayout fatsBlackoutGreen, @NonNull RelativeLayout fatsBlackoutOrenge,
      @NonNull RelativeLayout fatsBlackoutRed, @NonNull LinearLayout goalsView,
      @NonNull EditText hipEditText, @NonNull RadioButton inchButton,
      @NonNull ImageView ivInfoActionableGoals, @NonNull ImageView ivInfoAppetite,
      @NonNull ImageView ivInfoMood, @NonNull ImageView ivInfoSleepQty,
      @NonNull LinearLayout linearNeck, @NonNull LinearLayout linearPhoto,
      @NonNull LinearLayout linearProgressHistory, @NonNull TextView mealWeek,
      @NonNull Slider moodSlider, @NonNull EditText neckEditText,
      @NonNull NestedScrollView nestedScrollView2, @NonNull TextView newWeight,
      @NonNull LinearLayout overrideView, @NonNull RecyclerView photosRecycler,
      @NonNull ImageView previewImageCarbsActual, @NonNull ImageView previewImageCarbsTarget,
      @NonNull ImageView previewImageFatsActual, @NonNull ImageView previewImageFatsTarget,
      @NonNull ImageView previewImageProteinActual, @NonNull ImageView previewImageProteinTarget,
      @NonNull ImageView previewImageVegetablesActual,
      @NonNull ImageView previewImageVegetablesTarget, @NonNull TextView previousDate,
      @NonNull TextView previousWeight, @NonNull RelativeLayout proteinBlackoutGreen,
      @NonNull RelativeLayout proteinBlackoutOrenge, @NonNull RelativeLayout proteinBlackoutRed,
      @NonNull Slider sleepSlider, @NonNull EditText thighEditText,
      @NonNull TextView titleHistory, @NonNull TextView titleOfCarbsActual,
      @NonNull TextView titleOfCarbsTarget, @NonNull TextView titleOfFatsActual,
      @NonNull TextView titleOfFatsTarget, @NonNull TextView titleOfProteinActual,
      @NonNull TextView titleOfProteinTarget, @NonNull TextView titleOfVegetablesActual,
      @NonNull TextView titleOfVegetablesTarget, @NonNull TextView titleText,
      @NonNull RadioGroup unitGroup, @NonNull RelativeLayout vegetablesBlackoutGreen,
      @NonNull RelativeLayout vegetablesBlackoutOrenge,
      @NonNull RelativeLayout vegetablesBlackoutRed, @NonNull LinearLayout visualView,
      @NonNull EditText waistEditText, @NonNull TextView weightDifferance,
      @NonNull EditText weightEditText, @NonNull TextView weightTitle,
      @NonNull TextView workoutWeek) {
    // Plain assignments only. No view is configured here, so listeners, adapters, text and
    // visibility are all the caller's job after construction.
    this.rootView = rootView;
    this.actionGoalsRecycler = actionGoalsRecycler;
    this.appetiteSlider = appetiteSlider;
    this.armEditText = armEditText;
    this.backArrow = backArrow;
    this.carbsBlackoutGreen = carbsBlackoutGreen;
    this.carbsBlackoutOrenge = carbsBlackoutOrenge;
    this.carbsBlackoutRed = carbsBlackoutRed;
    this.cardActual = cardActual;
    this.cardTarget = cardTarget;
    this.cardViewCarbs = cardViewCarbs;
    this.cardViewCarbsTarget = cardViewCarbsTarget;
    this.cardViewFatsActual = cardViewFatsActual;
    this.cardViewFatsTarget = cardViewFatsTarget;
    this.cardViewProteinActual = cardViewProteinActual;
    this.cardViewProteinTarget = cardViewProteinTarget;
    this.cardViewVegetablesActual = cardViewVegetablesActual;
    this.cardViewVegetablesTarget = cardViewVegetablesTarget;
    this.checkInButton = checkInButton;
    this.chestEditText = chestEditText;
    this.cmButton = cmButton;
    this.completedGoalsRecycler = completedGoalsRecycler;
    this.completedGoalsTitle = completedGoalsTitle;
    this.completedGoalsView = completedGoalsView;
    this.composeView = composeView;
    this.describeGoalEditText = describeGoalEditText;
    this.editActual = editActual;
    this.fatsBlackoutGreen = fatsBlackoutGreen;
    this.fatsBlackoutOrenge = fatsBlackoutOrenge;
    this.fatsBlackoutRed = fatsBlackoutRed;
    this.goalsView = goalsView;
    this.hipEditText = hipEditText;
    this.inchButton = inchButton;
    this.ivInfoActionableGoals = ivInfoActionableGoals;
    this.ivInfoAppetite = ivInfoAppetite;
    this.ivInfoMood = ivInfoMood;
    this.ivInfoSleepQty = ivInfoSleepQty;
    this.linearNeck = linearNeck;
    this.linearPhoto = linearPhoto;
    this.linearProgressHistory = linearProgressHistory;
    this.mealWeek = mealWeek;
    this.moodSlider = moodSlider;
    this.neckEditText = neckEditText;
    this.nestedScrollView2 = nestedScrollView2;
    this.newWeight = newWeight;
    this.overrideView = overrideView;
    this.photosRecycler = photosRecycler;
    this.previewImageCarbsActual = previewImageCarbsActual;
    this.previewImageCarbsTarget = previewImageCarbsTarget;
    this.previewImageFatsActual = previewImageFatsActual;
    this.previewImageFatsTarget = previewImageFatsTarget;
    this.previewImageProteinActual = previewImageProteinActual;
    this.previewImageProteinTarget = previewImageProteinTarget;
    this.previewImageVegetablesActual = previewImageVegetablesActual;
    this.previewImageVegetablesTarget = previewImageVegetablesTarget;
    this.previousDate = previousDate;
    this.previousWeight = previousWeight;
    this.proteinBlackoutGreen = proteinBlackoutGreen;
    this.proteinBlackoutOrenge = proteinBlackoutOrenge;
    this.proteinBlackoutRed = proteinBlackoutRed;
    this.sleepSlider = sleepSlider;
    this.thighEditText = thighEditText;
    this.titleHistory = titleHistory;
    this.titleOfCarbsActual = titleOfCarbsActual;
    this.titleOfCarbsTarget = titleOfCarbsTarget;
    this.titleOfFatsActual = titleOfFatsActual;
    this.titleOfFatsTarget = titleOfFatsTarget;
    this.titleOfProteinActual = titleOfProteinActual;
    this.titleOfProteinTarget = titleOfProteinTarget;
    this.titleOfVegetablesActual = titleOfVegetablesActual;
    this.titleOfVegetablesTarget = titleOfVegetablesTarget;
    this.titleText = titleText;
    this.unitGroup = unitGroup;
    this.vegetablesBlackoutGreen = vegetablesBlackoutGreen;
    this.vegetablesBlackoutOrenge = vegetablesBlackoutOrenge;
    this.vegetablesBlackoutRed = vegetablesBlackoutRed;
    this.visualView = visualView;
    this.waistEditText = waistEditText;
    this.weightDifferance = weightDifferance;
    this.weightEditText = weightEditText;
    this.weightTitle = weightTitle;
    this.workoutWeek = workoutWeek;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use the root
   * as a ConstraintLayout without casting. It always returns the same instance that was passed to
   * the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot resolve the root element's layout_ attributes against a
   * container, and the resulting tree is left detached. Suited to cases where the caller adds the
   * root somewhere itself.
   */
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. If attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching is requested. With true, LayoutInflater
    // would return the parent rather than the inflated root, and bind would then be handed the
    // wrong view. Passing parent still lets the root's layout parameters be built for that
    // container.
    View root = inflater.inflate(R.layout.fragment_check_in, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated layout, so the view
    // passed to bind below is the layout's own root whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a lookup failure throws with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Binds a view tree that already exists, such as one inflated elsewhere or handed to a fragment.
   * rootView must be a ConstraintLayout, and each required id must be found under it. The method
   * either returns a fully populated binding or throws.
   */
  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // A break out of this labeled block skips the return at its end and falls through to the error
    // path. The only way to leave the block normally is the return, which runs only when all 81
    // lookups succeed.
    missingId: {
      // Lookups run in the same order as the fields, and the first null ends the search. If both
      // backArrow and titleText were missing, the error would name backArrow, and titleText would
      // not be checked.
      id = R.id.action_goals_recycler;
      // The generic result type is inferred from the variable. If a view of a different class
      // carried this id, the assignment would raise a ClassCastException instead of the
      // missing-view error. The lookup searches beneath rootView.
      RecyclerView actionGoalsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (actionGoalsRecycler == null) {
        break missingId;
      }

      id = R.id.appetite_slider;
      Slider appetiteSlider = ViewBindings.findChildViewById(rootView, id);
      if (appetiteSlider == null) {
        break missingId;
      }

      id = R.id.arm_edit_text;
      EditText armEditText = ViewBindings.findChildViewById(rootView, id);
      if (armEditText == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      // Each of the four nutrients is checked through three separate lookups for its green, orenge
      // and red layouts. The pattern repeats for fats, protein and vegetables further down.
      id = R.id.carbs_blackout_green;
      RelativeLayout carbsBlackoutGreen = ViewBindings.findChildViewById(rootView, id);
      if (carbsBlackoutGreen == null) {
        break missingId;
      }

      id = R.id.carbs_blackout_orenge;
      RelativeLayout carbsBlackoutOrenge = ViewBindings.findChildViewById(rootView, id);
      if (carbsBlackoutOrenge == null) {
        break missingId;
      }

      id = R.id.carbs_blackout_red;
      RelativeLayout carbsBlackoutRed = ViewBindings.findChildViewById(rootView, id);
      if (carbsBlackoutRed == null) {
        break missingId;
      }

      id = R.id.card_actual;
      LinearLayout cardActual = ViewBindings.findChildViewById(rootView, id);
      if (cardActual == null) {
        break missingId;
      }

      id = R.id.card_target;
      LinearLayout cardTarget = ViewBindings.findChildViewById(rootView, id);
      if (cardTarget == null) {
        break missingId;
      }

      // The id casing varies, so the field names follow it. R.id.cardViewCarbs becomes
      // cardViewCarbs, and R.id.cardViewCarbs_target becomes cardViewCarbsTarget.
      id = R.id.cardViewCarbs;
      CardView cardViewCarbs = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCarbs == null) {
        break missingId;
      }

      id = R.id.cardViewCarbs_target;
      CardView cardViewCarbsTarget = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCarbsTarget == null) {
        break missingId;
      }

      id = R.id.cardViewFats_actual;
      CardView cardViewFatsActual = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFatsActual == null) {
        break missingId;
      }

      id = R.id.cardViewFats_target;
      CardView cardViewFatsTarget = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFatsTarget == null) {
        break missingId;
      }

      id = R.id.cardViewProtein_actual;
      CardView cardViewProteinActual = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProteinActual == null) {
        break missingId;
      }

      id = R.id.cardViewProtein_target;
      CardView cardViewProteinTarget = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProteinTarget == null) {
        break missingId;
      }

      id = R.id.cardViewVegetables_actual;
      CardView cardViewVegetablesActual = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVegetablesActual == null) {
        break missingId;
      }

      id = R.id.cardViewVegetables_target;
      CardView cardViewVegetablesTarget = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVegetablesTarget == null) {
        break missingId;
      }

      // The id R.id.checkIn_Button mixes cases, yet the field is checkInButton: underscores are
      // dropped and the next letter is capitalized.
      id = R.id.checkIn_Button;
      MaterialButton checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.chest_edit_text;
      EditText chestEditText = ViewBindings.findChildViewById(rootView, id);
      if (chestEditText == null) {
        break missingId;
      }

      id = R.id.cm_button;
      RadioButton cmButton = ViewBindings.findChildViewById(rootView, id);
      if (cmButton == null) {
        break missingId;
      }

      id = R.id.completed_goals_recycler;
      RecyclerView completedGoalsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (completedGoalsRecycler == null) {
        break missingId;
      }

      id = R.id.completed_goals_title;
      LinearLayout completedGoalsTitle = ViewBindings.findChildViewById(rootView, id);
      if (completedGoalsTitle == null) {
        break missingId;
      }

      id = R.id.completed_goals_view;
      LinearLayout completedGoalsView = ViewBindings.findChildViewById(rootView, id);
      if (completedGoalsView == null) {
        break missingId;
      }

      // The ComposeView is found like any other view. A layout lacking it fails binding just as a
      // missing TextView would.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.describeGoal_edit_text;
      EditText describeGoalEditText = ViewBindings.findChildViewById(rootView, id);
      if (describeGoalEditText == null) {
        break missingId;
      }

      id = R.id.edit_actual;
      ImageView editActual = ViewBindings.findChildViewById(rootView, id);
      if (editActual == null) {
        break missingId;
      }

      id = R.id.fats_blackout_green;
      RelativeLayout fatsBlackoutGreen = ViewBindings.findChildViewById(rootView, id);
      if (fatsBlackoutGreen == null) {
        break missingId;
      }

      id = R.id.fats_blackout_orenge;
      RelativeLayout fatsBlackoutOrenge = ViewBindings.findChildViewById(rootView, id);
      if (fatsBlackoutOrenge == null) {
        break missingId;
      }

      id = R.id.fats_blackout_red;
      RelativeLayout fatsBlackoutRed = ViewBindings.findChildViewById(rootView, id);
      if (fatsBlackoutRed == null) {
        break missingId;
      }

      id = R.id.goals_view;
      LinearLayout goalsView = ViewBindings.findChildViewById(rootView, id);
      if (goalsView == null) {
        break missingId;
      }

      id = R.id.hip_edit_text;
      EditText hipEditText = ViewBindings.findChildViewById(rootView, id);
      if (hipEditText == null) {
        break missingId;
      }

      id = R.id.inch_button;
      RadioButton inchButton = ViewBindings.findChildViewById(rootView, id);
      if (inchButton == null) {
        break missingId;
      }

      id = R.id.iv_info_actionable_goals;
      ImageView ivInfoActionableGoals = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoActionableGoals == null) {
        break missingId;
      }

      id = R.id.iv_info_appetite;
      ImageView ivInfoAppetite = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoAppetite == null) {
        break missingId;
      }

      id = R.id.iv_info_mood;
      ImageView ivInfoMood = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoMood == null) {
        break missingId;
      }

      // R.id.iv_info_sleepQty keeps its inner capital, so the field becomes ivInfoSleepQty.
      id = R.id.iv_info_sleepQty;
      ImageView ivInfoSleepQty = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoSleepQty == null) {
        break missingId;
      }

      id = R.id.linear_neck;
      LinearLayout linearNeck = ViewBindings.findChildViewById(rootView, id);
      if (linearNeck == null) {
        break missingId;
      }

      id = R.id.linear_photo;
      LinearLayout linearPhoto = ViewBindings.findChildViewById(rootView, id);
      if (linearPhoto == null) {
        break missingId;
      }

      id = R.id.linear_progressHistory;
      LinearLayout linearProgressHistory = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressHistory == null) {
        break missingId;
      }

      id = R.id.meal_week;
      TextView mealWeek = ViewBindings.findChildViewById(rootView, id);
      if (mealWeek == null) {
        break missingId;
      }

      id = R.id.mood_slider;
      Slider moodSlider = ViewBindings.findChildViewById(rootView, id);
      if (moodSlider == null) {
        break missingId;
      }

      id = R.id.neck_edit_text;
      EditText neckEditText = ViewBindings.findChildViewById(rootView, id);
      if (neckEditText == null) {
        break missingId;
      }

      // The NestedScrollView is looked up among rootView's descendants like the rest. A view with
      // this id placed directly as the root would not be found by this lookup.
      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.new_weight;
      TextView newWeight = ViewBindings.findChildViewById(rootView, id);
      if (newWeight == null) {
        break missingId;
      }

      id = R.id.override_view;
      LinearLayout overrideView = ViewBindings.findChildViewById(rootView, id);
      if (overrideView == null) {
        break missingId;
      }

      id = R.id.photos_recycler;
      RecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.preview_image_carbs_actual;
      ImageView previewImageCarbsActual = ViewBindings.findChildViewById(rootView, id);
      if (previewImageCarbsActual == null) {
        break missingId;
      }

      id = R.id.preview_image_carbs_target;
      ImageView previewImageCarbsTarget = ViewBindings.findChildViewById(rootView, id);
      if (previewImageCarbsTarget == null) {
        break missingId;
      }

      id = R.id.preview_image_fats_actual;
      ImageView previewImageFatsActual = ViewBindings.findChildViewById(rootView, id);
      if (previewImageFatsActual == null) {
        break missingId;
      }

      id = R.id.preview_image_fats_target;
      ImageView previewImageFatsTarget = ViewBindings.findChildViewById(rootView, id);
      if (previewImageFatsTarget == null) {
        break missingId;
      }

      id = R.id.preview_image_protein_actual;
      ImageView previewImageProteinActual = ViewBindings.findChildViewById(rootView, id);
      if (previewImageProteinActual == null) {
        break missingId;
      }

      id = R.id.preview_image_protein_target;
      ImageView previewImageProteinTarget = ViewBindings.findChildViewById(rootView, id);
      if (previewImageProteinTarget == null) {
        break missingId;
      }

      id = R.id.preview_image_vegetables_actual;
      ImageView previewImageVegetablesActual = ViewBindings.findChildViewById(rootView, id);
      if (previewImageVegetablesActual == null) {
        break missingId;
      }

      id = R.id.preview_image_vegetables_target;
      ImageView previewImageVegetablesTarget = ViewBindings.findChildViewById(rootView, id);
      if (previewImageVegetablesTarget == null) {
        break missingId;
      }

      id = R.id.previous_date;
      TextView previousDate = ViewBindings.findChildViewById(rootView, id);
      if (previousDate == null) {
        break missingId;
      }

      id = R.id.previous_weight;
      TextView previousWeight = ViewBindings.findChildViewById(rootView, id);
      if (previousWeight == null) {
        break missingId;
      }

      id = R.id.protein_blackout_green;
      RelativeLayout proteinBlackoutGreen = ViewBindings.findChildViewById(rootView, id);
      if (proteinBlackoutGreen == null) {
        break missingId;
      }

      id = R.id.protein_blackout_orenge;
      RelativeLayout proteinBlackoutOrenge = ViewBindings.findChildViewById(rootView, id);
      if (proteinBlackoutOrenge == null) {
        break missingId;
      }

      id = R.id.protein_blackout_red;
      RelativeLayout proteinBlackoutRed = ViewBindings.findChildViewById(rootView, id);
      if (proteinBlackoutRed == null) {
        break missingId;
      }

      id = R.id.sleep_slider;
      Slider sleepSlider = ViewBindings.findChildViewById(rootView, id);
      if (sleepSlider == null) {
        break missingId;
      }

      id = R.id.thigh_edit_text;
      EditText thighEditText = ViewBindings.findChildViewById(rootView, id);
      if (thighEditText == null) {
        break missingId;
      }

      id = R.id.title_history;
      TextView titleHistory = ViewBindings.findChildViewById(rootView, id);
      if (titleHistory == null) {
        break missingId;
      }

      id = R.id.title_of_carbs_actual;
      TextView titleOfCarbsActual = ViewBindings.findChildViewById(rootView, id);
      if (titleOfCarbsActual == null) {
        break missingId;
      }

      id = R.id.title_of_carbs_target;
      TextView titleOfCarbsTarget = ViewBindings.findChildViewById(rootView, id);
      if (titleOfCarbsTarget == null) {
        break missingId;
      }

      id = R.id.title_of_fats_actual;
      TextView titleOfFatsActual = ViewBindings.findChildViewById(rootView, id);
      if (titleOfFatsActual == null) {
        break missingId;
      }

      id = R.id.title_of_fats_target;
      TextView titleOfFatsTarget = ViewBindings.findChildViewById(rootView, id);
      if (titleOfFatsTarget == null) {
        break missingId;
      }

      id = R.id.title_of_protein_actual;
      TextView titleOfProteinActual = ViewBindings.findChildViewById(rootView, id);
      if (titleOfProteinActual == null) {
        break missingId;
      }

      id = R.id.title_of_protein_target;
      TextView titleOfProteinTarget = ViewBindings.findChildViewById(rootView, id);
      if (titleOfProteinTarget == null) {
        break missingId;
      }

      id = R.id.title_of_vegetables_actual;
      TextView titleOfVegetablesActual = ViewBindings.findChildViewById(rootView, id);
      if (titleOfVegetablesActual == null) {
        break missingId;
      }

      id = R.id.title_of_vegetables_target;
      TextView titleOfVegetablesTarget = ViewBindings.findChildViewById(rootView, id);
      if (titleOfVegetablesTarget == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RadioGroup is checked after both RadioButtons. If cm_button were missing, the error
      // would name it before unit_group was ever looked up.
      id = R.id.unit_group;
      RadioGroup unitGroup = ViewBindings.findChildViewById(rootView, id);
      if (unitGroup == null) {
        break missingId;
      }

      id = R.id.vegetables_blackout_green;
      RelativeLayout vegetablesBlackoutGreen = ViewBindings.findChildViewById(rootView, id);
      if (vegetablesBlackoutGreen == null) {
        break missingId;
      }

      id = R.id.vegetables_blackout_orenge;
      RelativeLayout vegetablesBlackoutOrenge = ViewBindings.findChildViewById(rootView, id);
      if (vegetablesBlackoutOrenge == null) {
        break missingId;
      }

      id = R.id.vegetables_blackout_red;
      RelativeLayout vegetablesBlackoutRed = ViewBindings.findChildViewById(rootView, id);
      if (vegetablesBlackoutRed == null) {
        break missingId;
      }

      id = R.id.visual_view;
      LinearLayout visualView = ViewBindings.findChildViewById(rootView, id);
      if (visualView == null) {
        break missingId;
      }

      id = R.id.waist_edit_text;
      EditText waistEditText = ViewBindings.findChildViewById(rootView, id);
      if (waistEditText == null) {
        break missingId;
      }

      id = R.id.weight_differance;
      TextView weightDifferance = ViewBindings.findChildViewById(rootView, id);
      if (weightDifferance == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      id = R.id.weight_title;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      // The last required lookup. Passing it means every local is non-null, which is what the
      // constructor's NonNull parameters expect.
      id = R.id.workout_week;
      TextView workoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (workoutWeek == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only on the success path. A root of another type
      // fails here, after all lookups have succeeded, with a ClassCastException rather than the
      // missing-view error.
      return new FragmentCheckInBinding((ConstraintLayout) rootView, actionGoalsRecycler,
          appetiteSlider, armEditText, backArrow, carbsBlackoutGreen, carbsBlackoutOrenge,
          carbsBlackoutRed, cardActual, cardTarget, cardViewCarbs, cardViewCarbsTarget,
          cardViewFatsActual, cardViewFatsTarget, cardViewProteinActual, cardViewProteinTarget,
          cardViewVegetablesActual, cardViewVegetablesTarget, checkInButton, chestEditText, cmButton,
          completedGoalsRecycler, completedGoalsTitle, completedGoalsView, composeView,
          describeGoalEditText, editActual, fatsBlackoutGreen, fatsBlackoutOrenge, fatsBlackoutRed,
          goalsView, hipEditText, inchButton, ivInfoActionableGoals, ivInfoAppetite, ivInfoMood,
          ivInfoSleepQty, linearNeck, linearPhoto, linearProgressHistory, mealWeek, moodSlider,
          neckEditText, nestedScrollView2, newWeight, overrideView, photosRecycler,
          previewImageCarbsActual, previewImageCarbsTarget, previewImageFatsActual,
          previewImageFatsTarget, previewImageProteinActual, previewImageProteinTarget,
          previewImageVegetablesActual, previewImageVegetablesTarget, previousDate, previousWeight,
          proteinBlackoutGreen, proteinBlackoutOrenge, proteinBlackoutRed, sleepSlider,
          thighEditText, titleHistory, titleOfCarbsActual, titleOfCarbsTarget, titleOfFatsActual,
          titleOfFatsTarget, titleOfProteinActual, titleOfProteinTarget, titleOfVegetablesActual,
          titleOfVegetablesTarget, titleText, unitGroup, vegetablesBlackoutGreen,
          vegetablesBlackoutOrenge, vegetablesBlackoutRed, visualView, waistEditText,
          weightDifferance, weightEditText, weightTitle, workoutWeek);
    }
    // Reached only through a break, so id holds the resource id of the first view not found.
    // getResourceName turns it into a full name, for example
    // com.valterel.nutrition_planner:id/backArrow when the back arrow is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix and the resource name, for example Missing required view
    // with ID: com.valterel.nutrition_planner:id/backArrow. Callers see a NullPointerException and
    // no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
