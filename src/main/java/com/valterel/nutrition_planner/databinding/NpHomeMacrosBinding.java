/*
 * Binds the np_home_macros layout: a LinearLayout root with one PieChartWithWorkaround each for
 * carbs, fat and protein, plus three labels per nutrient. Per nutrient, the labels are a remaining
 * amount, a total, and a further macros label. inflate creates the view tree from the resource and
 * hands it to bind. bind finds all twelve children by id in a fixed order and returns a binding
 * holding them, or throws naming the first id it could not find.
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
 * A view binding for the {@code np_home_macros} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code np_home_macros} layout.
 *
 */
public final class NpHomeMacrosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three charts is typed as PieChartWithWorkaround; a different view type under its
   * id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final PieChartWithWorkaround carbsPieChart;

  @NonNull
  public final PieChartWithWorkaround fatPieChart;

  @NonNull
  public final PieChartWithWorkaround proteinPieChart;

  @NonNull
  public final TextView remainCarbs;

  @NonNull
  public final TextView remainFat;

  /**
   * Named in the plural, unlike remainCarbs and remainFat, matching its resource id
   * remain_proteins.
   */
  @NonNull
  public final TextView remainProteins;

  @NonNull
  public final TextView totalCarbs;

  @NonNull
  public final TextView totalFat;

  @NonNull
  public final TextView totalProtein;

  @NonNull
  public final TextView tvMacrosCarbs;

  @NonNull
  public final TextView tvMacrosFat;

  /**
   * Matches the resource id tv_macros_Protein with a capital P; renaming either side breaks the
   * lookup in bind.
   */
  @NonNull
  public final TextView tvMacrosProtein;

  private NpHomeMacrosBinding(@NonNull LinearLayout rootView,
      @NonNull PieChartWithWorkaround carbsPieChart,
      @NonNull PieChartWithWorkaround fatPieChart,
      @NonNull PieChartWithWorkaround proteinPieChart, @NonNull TextView remainCarbs,
      @NonNull TextView remainFat, @NonNull TextView remainProteins,
      @NonNull TextView totalCarbs, @NonNull TextView totalFat,
      @NonNull TextView totalProtein, @NonNull TextView tvMacrosCarbs,
      @NonNull TextView tvMacrosFat, @NonNull TextView tvMacrosProtein) {
    this.rootView = rootView;
    this.carbsPieChart = carbsPieChart;
    this.fatPieChart = fatPieChart;
    this.proteinPieChart = proteinPieChart;
    this.remainCarbs = remainCarbs;
    this.remainFat = remainFat;
    this.remainProteins = remainProteins;
    this.totalCarbs = totalCarbs;
    this.totalFat = totalFat;
    this.totalProtein = totalProtein;
    this.tvMacrosCarbs = tvMacrosCarbs;
    this.tvMacrosFat = tvMacrosFat;
    this.tvMacrosProtein = tvMacrosProtein;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpHomeMacrosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpHomeMacrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent, if requested, only after inflation, so bind always receives
    // this layout's own root.
    View view = inflater.inflate(R.layout.np_home_macros, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NpHomeMacrosBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any of the twelve breaks, it still holds
    // the id that failed.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      // Lookups run charts first, then remaining, total and macros labels; when several children
      // are absent, only the earliest in this order is reported.
      id = R.id.carbs_pie_chart;
      PieChartWithWorkaround carbsPieChart = ViewBindings.findChildViewById(rootView, id);
      if (carbsPieChart == null) {
        break missingId;
      }


      id = R.id.fat_pie_chart;
      PieChartWithWorkaround fatPieChart = ViewBindings.findChildViewById(rootView, id);
      if (fatPieChart == null) {
        break missingId;
      }


      id = R.id.protein_pie_chart;
      PieChartWithWorkaround proteinPieChart = ViewBindings.findChildViewById(rootView, id);
      if (proteinPieChart == null) {
        break missingId;
      }


      id = R.id.remain_carbs;
      TextView remainCarbs = ViewBindings.findChildViewById(rootView, id);
      if (remainCarbs == null) {
        break missingId;
      }


      id = R.id.remain_fat;
      TextView remainFat = ViewBindings.findChildViewById(rootView, id);
      if (remainFat == null) {
        break missingId;
      }


      id = R.id.remain_proteins;
      TextView remainProteins = ViewBindings.findChildViewById(rootView, id);
      if (remainProteins == null) {
        break missingId;
      }


      id = R.id.total_carbs;
      TextView totalCarbs = ViewBindings.findChildViewById(rootView, id);
      if (totalCarbs == null) {
        break missingId;
      }


      id = R.id.total_fat;
      TextView totalFat = ViewBindings.findChildViewById(rootView, id);
      if (totalFat == null) {
        break missingId;
      }


      id = R.id.total_protein;
      TextView totalProtein = ViewBindings.findChildViewById(rootView, id);
      if (totalProtein == null) {
        break missingId;
      }


      id = R.id.tv_macros_carbs;
      TextView tvMacrosCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvMacrosCarbs == null) {
        break missingId;
      }


      id = R.id.tv_macros_fat;
      TextView tvMacrosFat = ViewBindings.findChildViewById(rootView, id);
      if (tvMacrosFat == null) {
        break missingId;
      }


      // The id is spelled with an uppercase P, unlike the carbs and fat ids beside it, and must
      // match the layout exactly.
      id = R.id.tv_macros_Protein;
      TextView tvMacrosProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvMacrosProtein == null) {
        break missingId;
      }


      // Reached only when all twelve children were found; a root other than LinearLayout throws
      // ClassCastException at this cast.
      return new NpHomeMacrosBinding((LinearLayout) rootView, carbsPieChart, fatPieChart,
          proteinPieChart, remainCarbs, remainFat, remainProteins, totalCarbs, totalFat, totalProtein,
          tvMacrosCarbs, tvMacrosFat, tvMacrosProtein);
    }
    // Turns the numeric id into its resource name, for example one ending in id/remain_fat, so the
    // message names the missing view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
