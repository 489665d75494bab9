/*
 * Binds the np_home_calories layout, a LinearLayout root holding a PieChartWithWorkaround chart
 * and three labels for calories, goal and remaining. inflate creates the views from the resource
 * and bind looks up all four children by id. bind returns a binding only when every child is found
 * and otherwise throws naming the first missing one. The fields are final and public, so callers
 * read the chart and labels directly from a binding.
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
import com.valterel.nutrition_planner.pieChart.PieChartWithWorkaround;

/**
 * A view binding for the {@code np_home_calories} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code np_home_calories} layout.
 *
 */
public final class NpHomeCaloriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as PieChartWithWorkaround, not a plain view class; if the layout declares another type
   * for this id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PieChartWithWorkaround caloriesPieChart;

  @NonNull
  public final TextView textviewCalories;

  @NonNull
  public final TextView textviewGoal;

  @NonNull
  public final TextView textviewRemain;

  private NpHomeCaloriesBinding(@NonNull LinearLayout rootView,
      @NonNull PieChartWithWorkaround caloriesPieChart,
      @NonNull TextView textviewCalories, @NonNull TextView textviewGoal,
      @NonNull TextView textviewRemain) {
    this.rootView = rootView;
    this.caloriesPieChart = caloriesPieChart;
    this.textviewCalories = textviewCalories;
    this.textviewGoal = textviewGoal;
    this.textviewRemain = textviewRemain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpHomeCaloriesBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpHomeCaloriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, when requested, so bind always receives this layout's
    // root.
    View view = inflater.inflate(R.layout.np_home_calories, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NpHomeCaloriesBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path below can name the child that was
    // absent.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      // The chart is looked up first, so a layout missing both the chart and a label reports the
      // chart.
      id = R.id.calories_pie_chart;
      PieChartWithWorkaround caloriesPieChart = ViewBindings.findChildViewById(rootView, id);
      if (caloriesPieChart == null) {
        break missingId;
      }


      id = R.id.textview_calories;
      TextView textviewCalories = ViewBindings.findChildViewById(rootView, id);
      if (textviewCalories == null) {
        break missingId;
      }


      id = R.id.textview_goal;
      TextView textviewGoal = ViewBindings.findChildViewById(rootView, id);
      if (textviewGoal == null) {
        break missingId;
      }


      id = R.id.textview_remain;
      TextView textviewRemain = ViewBindings.findChildViewById(rootView, id);
      if (textviewRemain == null) {
        break missingId;
      }


      // All four children were found; a root other than LinearLayout throws ClassCastException at
      // this cast.
      return new NpHomeCaloriesBinding((LinearLayout) rootView, caloriesPieChart, textviewCalories,
          textviewGoal, textviewRemain);
    }
    // getResourceName gives a readable name, for example one ending in id/textview_goal, for the
    // missing view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
