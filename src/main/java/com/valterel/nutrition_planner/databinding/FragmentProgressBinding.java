/*
 * Turns the fragment_progress layout into one object that holds the root ConstraintLayout and 22
 * of its descendant views as typed final fields. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing view straight to bind. Both routes end in bind, which
 * looks up every required id in field order and calls the private constructor only if all 22 are
 * found. No view is looked up again after bind returns, so a binding reflects only the view tree
 * it was built from.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentProgressBinding implements ViewBinding {
  /**
   * Top of the view tree; bind receives it as a plain View and casts it, so the layout's root must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView currentUnit;

  @NonNull
  public final TextView currentWeight;

  /**
   * The one field whose type comes from the MPAndroidChart library rather than the platform or
   * AndroidX.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearProgressHistory;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RadioButton monthRadioButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView progressArrow;

  @NonNull
  public final TextView progressUnit;

  @NonNull
  public final TextView progressWeight;

  @NonNull
  public final RecyclerView rvProgressHistory;

  /**
   * Held as a ConstraintLayout, the type bound at R.id.sort_spinner, not as a Spinner; spWeight is
   * the Spinner widget.
   */
  @NonNull
  public final ConstraintLayout sortSpinner;

  @NonNull
  public final Spinner spWeight;

  @NonNull
  public final TextView spinnerTitle;

  @NonNull
  public final TextView startUnit;

  @NonNull
  public final TextView startWeight;

  /**
   * The three RadioButton fields are bound separately from this group, each through its own id.
   */
  @NonNull
  public final RadioGroup termRadioGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RadioButton weekRadioButton;

  @NonNull
  public final RadioButton yearRadioButton;

  /**
   * Private so instances come only from bind, which has already checked that none of the 22 views
   * is null; parameters follow the field order.
   */
  private FragmentProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ImageView backArrow, @NonNull TextView currentUnit, @NonNull TextView currentWeight,
      @NonNull LineChart lineChart, @NonNull LinearLayout linearProgressHistory,
      @NonNull ProgressBar loadingView, @NonNull RadioButton monthRadioButton,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView progressArrow,
      @NonNull TextView progressUnit, @NonNull TextView progressWeight,
      @NonNull RecyclerView rvProgressHistory, @NonNull ConstraintLayout sortSpinner,
      @NonNull Spinner spWeight, @NonNull TextView spinnerTitle, @NonNull TextView startUnit,
      @NonNull TextView startWeight, @NonNull RadioGroup termRadioGroup,
      @NonNull TextView titleText, @NonNull RadioButton weekRadioButton,
      @NonNull RadioButton yearRadioButton) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.backArrow = backArrow;
    this.currentUnit = currentUnit;
    this.currentWeight = currentWeight;
    this.lineChart = lineChart;
    this.linearProgressHistory = linearProgressHistory;
    this.loadingView = loadingView;
    this.monthRadioButton = monthRadioButton;
    this.nestedScrollView = nestedScrollView;
    this.progressArrow = progressArrow;
    this.progressUnit = progressUnit;
    this.progressWeight = progressWeight;
    this.rvProgressHistory = rvProgressHistory;
    this.sortSpinner = sortSpinner;
    this.spWeight = spWeight;
    this.spinnerTitle = spinnerTitle;
    this.startUnit = startUnit;
    this.startWeight = startWeight;
    this.termRadioGroup = termRadioGroup;
    this.titleText = titleText;
    this.weekRadioButton = weekRadioButton;
    this.yearRadioButton = yearRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params during inflation; attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so the returned View is the layout root; with
    // true, inflate would return the parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    // Attaching here, after inflation, keeps root as the value passed to bind while still honoring
    // the caller's request.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails as soon as it is
    // inflated, not at first use of a field.
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so whichever break fires, id already holds the
    // failing id; e.g. if arrow_icon and backArrow are found but current_unit is not, the block is
    // left with id equal to R.id.current_unit and the remaining 19 lookups never run.
    missingId: {
      id = R.id.arrow_icon;
      // The generic result is assigned to the declared type, so a view of another class under this
      // id throws ClassCastException here.
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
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

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linear_progressHistory;
      LinearLayout linearProgressHistory = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressHistory == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.monthRadioButton;
      RadioButton monthRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (monthRadioButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_arrow;
      ImageView progressArrow = ViewBindings.findChildViewById(rootView, id);
      if (progressArrow == null) {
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

      id = R.id.rv_progress_history;
      RecyclerView rvProgressHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvProgressHistory == null) {
        break missingId;
      }

      id = R.id.sort_spinner;
      ConstraintLayout sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.sp_weight;
      Spinner spWeight = ViewBindings.findChildViewById(rootView, id);
      if (spWeight == null) {
        break missingId;
      }

      id = R.id.spinner_title;
      TextView spinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitle == null) {
        break missingId;
      }

      id = R.id.start_unit;
      TextView startUnit = ViewBindings.findChildViewById(rootView, id);
      if (startUnit == null) {
        break missingId;
      }

      id = R.id.start_weight;
      TextView startWeight = ViewBindings.findChildViewById(rootView, id);
      if (startWeight == null) {
        break missingId;
      }

      id = R.id.term_radio_group;
      RadioGroup termRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (termRadioGroup == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.weekRadioButton;
      RadioButton weekRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (weekRadioButton == null) {
        break missingId;
      }

      id = R.id.yearRadioButton;
      RadioButton yearRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (yearRadioButton == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; the cast of rootView is the one step the null
      // checks do not guard.
      return new FragmentProgressBinding((ConstraintLayout) rootView, arrowIcon, backArrow,
          currentUnit, currentWeight, lineChart, linearProgressHistory, loadingView,
          monthRadioButton, nestedScrollView, progressArrow, progressUnit, progressWeight,
          rvProgressHistory, sortSpinner, spWeight, spinnerTitle, startUnit, startWeight,
          termRadioGroup, titleText, weekRadioButton, yearRadioButton);
    }
    // Runs only after a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, so the case above reports a name ending in id/current_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
