/*
 * Binds the app_pie_chart layout. The layout has a ConstraintLayout root, a PieChart from the
 * MPAndroidChart library, calorie and remains text views, a legend layout, and a LinearLayout plus
 * an info TextView for each of carbs, fat and protein. inflate creates the tree and hands its root
 * to bind, which looks up all eleven children in a fixed order. The first one missing stops the
 * lookups and raises a NullPointerException with its resource name.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.github.mikephil.charting.charts.PieChart;

public final class AppPieChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caloriesTextView;

  @NonNull
  public final TextView caloriesTitle;

  @NonNull
  public final TextView carbsInfoText;

  @NonNull
  public final LinearLayout carbsView;

  @NonNull
  public final TextView fatInfoText;

  @NonNull
  public final LinearLayout fatView;

  @NonNull
  public final LinearLayout legendView;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView proteinInfoText;

  @NonNull
  public final LinearLayout proteinView;

  @NonNull
  public final TextView remainsTextView;

  private AppPieChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView caloriesTextView, @NonNull TextView caloriesTitle,
      @NonNull TextView carbsInfoText, @NonNull LinearLayout carbsView,
      @NonNull TextView fatInfoText, @NonNull LinearLayout fatView,
      @NonNull LinearLayout legendView, @NonNull PieChart pieChart,
      @NonNull TextView proteinInfoText, @NonNull LinearLayout proteinView,
      @NonNull TextView remainsTextView) {
    this.rootView = rootView;
    this.caloriesTextView = caloriesTextView;
    this.caloriesTitle = caloriesTitle;
    this.carbsInfoText = carbsInfoText;
    this.carbsView = carbsView;
    this.fatInfoText = fatInfoText;
    this.fatView = fatView;
    this.legendView = legendView;
    this.pieChart = pieChart;
    this.proteinInfoText = proteinInfoText;
    this.proteinView = proteinView;
    this.remainsTextView = remainsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's ConstraintLayout root rather than
    // the parent, which is what bind casts.
    View root = inflater.inflate(R.layout.app_pie_chart, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since the parent is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPieChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup below sets id before searching, so a break leaves id on the view that was not
    // found.
    missingId: {
      // Lookups run in alphabetical order of resource name, so when several views are missing, the
      // exception names the one that comes first in this order.
      id = R.id.calories_text_view;
      TextView caloriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTextView == null) {
        break missingId;
      }

      id = R.id.calories_title;
      TextView caloriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTitle == null) {
        break missingId;
      }

      id = R.id.carbs_info_text;
      TextView carbsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (carbsInfoText == null) {
        break missingId;
      }

      // Worked case: if the layout lacked carbs_view, the three lookups above would succeed, id
      // would hold R.id.carbs_view at the break, and the message would end with that view's
      // resource name.
      id = R.id.carbs_view;
      LinearLayout carbsView = ViewBindings.findChildViewById(rootView, id);
      if (carbsView == null) {
        break missingId;
      }

      id = R.id.fat_info_text;
      TextView fatInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fatInfoText == null) {
        break missingId;
      }

      id = R.id.fat_view;
      LinearLayout fatView = ViewBindings.findChildViewById(rootView, id);
      if (fatView == null) {
        break missingId;
      }

      id = R.id.legend_view;
      LinearLayout legendView = ViewBindings.findChildViewById(rootView, id);
      if (legendView == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      // findChildViewById takes its return type from the variable, so a view of another class with
      // id pie_chart shows up as a ClassCastException at this assignment rather than as null.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.protein_info_text;
      TextView proteinInfoText = ViewBindings.findChildViewById(rootView, id);
      if (proteinInfoText == null) {
        break missingId;
      }

      id = R.id.protein_view;
      LinearLayout proteinView = ViewBindings.findChildViewById(rootView, id);
      if (proteinView == null) {
        break missingId;
      }

      id = R.id.remains_text_view;
      TextView remainsTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainsTextView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null, which is what allows every field to
      // be marked NonNull. The root is cast to ConstraintLayout here.
      return new AppPieChartBinding((ConstraintLayout) rootView, caloriesTextView, caloriesTitle,
          carbsInfoText, carbsView, fatInfoText, fatView, legendView, pieChart, proteinInfoText,
          proteinView, remainsTextView);
    }
    // Only reached through a break. getResourceName converts the remembered id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
