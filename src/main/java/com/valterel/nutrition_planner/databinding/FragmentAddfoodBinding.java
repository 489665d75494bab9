/*
 * Gives typed access to the thirteen child views of the fragment_addfood layout, whose root is a
 * LinearLayoutCompat. These include a MaterialButton, two ImageButtons, an AppPieChart, two
 * EditTexts and an AppCompatSpinner. Both inflate methods produce the view tree and hand its root
 * to bind. bind looks each child up by ID in the order the fields are declared and stops at the
 * first absent one. The instance is created only after every lookup succeeds, so all its fields
 * refer to views inside that one tree.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.valterel.nutrition_planner.pieChart.AppPieChart;
import com.google.android.material.button.MaterialButton;

/**
 * Instances are made only inside bind, so holding one guarantees every listed view was present in
 * the bound tree.
 */
public final class FragmentAddfoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton addFoodButton;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final TextView brandNameTextView;

  @NonNull
  public final ImageButton flag;

  @NonNull
  public final TextView foodNameTextView;

  @NonNull
  public final RelativeLayout linearTitle;

  /**
   * The lookup in bind assigns into an AppPieChart, so the view at pie_chart_view must be of that
   * class or a subclass, or binding fails with a ClassCastException.
   */
  @NonNull
  public final AppPieChart pieChartView;

  /**
   * servingEditText and servingSize are separate EditText views bound to different IDs,
   * serving_edit_text and serving_size.
   */
  @NonNull
  public final EditText servingEditText;

  @NonNull
  public final EditText servingSize;

  /**
   * Assigned from the serving_size_spinner lookup, so that view must be an AppCompatSpinner or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatSpinner servingSizeSpinner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvServing;

  @NonNull
  public final TextView tvUnit;

  private FragmentAddfoodBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton addFoodButton, @NonNull ImageButton backArrow,
      @NonNull TextView brandNameTextView, @NonNull ImageButton flag,
      @NonNull TextView foodNameTextView, @NonNull RelativeLayout linearTitle,
      @NonNull AppPieChart pieChartView, @NonNull EditText servingEditText,
      @NonNull EditText servingSize, @NonNull AppCompatSpinner servingSizeSpinner,
      @NonNull TextView titleText, @NonNull TextView tvServing, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.addFoodButton = addFoodButton;
    this.backArrow = backArrow;
    this.brandNameTextView = brandNameTextView;
    this.flag = flag;
    this.foodNameTextView = foodNameTextView;
    this.linearTitle = linearTitle;
    this.pieChartView = pieChartView;
    this.servingEditText = servingEditText;
    this.servingSize = servingSize;
    this.servingSizeSpinner = servingSizeSpinner;
    this.titleText = titleText;
    this.tvServing = tvServing;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddfoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddfoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the fragment root rather than the parent; when
    // attaching is requested, addView below does it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_addfood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddfoodBinding bind(@NonNull View rootView) {
    // Remembers the ID being resolved, so that when a lookup returns null the error branch can
    // name exactly that view.
    int id;
    // Any null lookup jumps past the return to the throw. Checks run from add_food_button to
    // tv_Unit, so only the earliest missing ID is ever reported.
    missingId: {
      id = R.id.add_food_button;
      MaterialButton addFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (addFoodButton == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.brand_name_text_view;
      TextView brandNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandNameTextView == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageButton flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.foodName_TextView;
      TextView foodNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (foodNameTextView == null) {
        break missingId;
      }

      id = R.id.linear_title;
      RelativeLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.pie_chart_view;
      AppPieChart pieChartView = ViewBindings.findChildViewById(rootView, id);
      if (pieChartView == null) {
        break missingId;
      }

      id = R.id.serving_edit_text;
      EditText servingEditText = ViewBindings.findChildViewById(rootView, id);
      if (servingEditText == null) {
        break missingId;
      }

      id = R.id.serving_size;
      EditText servingSize = ViewBindings.findChildViewById(rootView, id);
      if (servingSize == null) {
        break missingId;
      }

      id = R.id.serving_size_spinner;
      AppCompatSpinner servingSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (servingSizeSpinner == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_serving;
      TextView tvServing = ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      id = R.id.tv_Unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root itself must be a LinearLayoutCompat; a different root type throws a
      // ClassCastException here even when every child was found.
      return new FragmentAddfoodBinding((LinearLayoutCompat) rootView, addFoodButton, backArrow,
          brandNameTextView, flag, foodNameTextView, linearTitle, pieChartView, servingEditText,
          servingSize, servingSizeSpinner, titleText, tvServing, tvUnit);
    }
    // Example: if the first six lookups succeed and pie_chart_view is absent, id holds
    // R.id.pie_chart_view. The message then ends with its package:id/pie_chart_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
