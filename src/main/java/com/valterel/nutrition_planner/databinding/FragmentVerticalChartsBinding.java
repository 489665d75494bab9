/*
 * Binds the fragment_vertical_charts layout. It inflates or accepts a root LinearLayout, looks up
 * 46 child views by id and exposes each as a public final field, so callers need no lookups of
 * their own. Both inflate overloads end in bind, which either returns a fully populated instance
 * or throws, so no field is null once an instance exists. Lookups run in a fixed order inside a
 * labeled block. The shared id variable carries the id of the failed lookup out to the error
 * message.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.valterel.nutrition_planner.pieChart.AppPieChart;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class FragmentVerticalChartsBinding implements ViewBinding {
  /**
   * Held privately and handed out only through getRoot. It is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backArrowTopCarbs;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final MaterialButton btnAutoReduceCalories;

  @NonNull
  public final RelativeLayout caloriesLayout;

  @NonNull
  public final RelativeLayout carbsLayout;

  /**
   * A Material Slider, so its value and listeners go through the Slider API rather than SeekBar's.
   */
  @NonNull
  public final Slider carbsSeekBar;

  /**
   * A BarChart from the charting library, so the view at this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BarChart chartConsumptionGraph;

  /**
   * Typed as the project's AppPieChart, so the layout must declare that class at the chartView id
   * for bind to succeed.
   */
  @NonNull
  public final AppPieChart chartView;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView editCalories;

  @NonNull
  public final RelativeLayout fatLayout;

  @NonNull
  public final Slider fatSeekBar;

  @NonNull
  public final LinearLayout groupReduceCalories;

  @NonNull
  public final LinearLayout homeLayout;

  @NonNull
  public final ImageView imgLockFri;

  @NonNull
  public final ImageView imgLockMon;

  @NonNull
  public final ImageView imgLockRue;

  @NonNull
  public final ImageView imgLockSat;

  @NonNull
  public final ImageView imgLockSun;

  @NonNull
  public final ImageView imgLockThu;

  @NonNull
  public final ImageView imgLockWen;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final LinearLayout linearCheckIn;

  /**
   * Each of these RelativeLayout containers is looked up on its own, apart from the imgLock image
   * views, so bind does not link any container to an image.
   */
  @NonNull
  public final RelativeLayout lockFri;

  @NonNull
  public final RelativeLayout lockMon;

  @NonNull
  public final RelativeLayout lockSat;

  @NonNull
  public final RelativeLayout lockSun;

  @NonNull
  public final RelativeLayout lockThu;

  @NonNull
  public final RelativeLayout lockTue;

  @NonNull
  public final RelativeLayout lockWed;

  @NonNull
  public final TextView overrideCaloriesText;

  @NonNull
  public final TextView overrideCarbsText;

  @NonNull
  public final TextView overrideFatText;

  @NonNull
  public final TextView overrideProteinText;

  /**
   * Found independently of the four override text views, because every lookup starts from the
   * root; bind does not check that those texts sit inside this container.
   */
  @NonNull
  public final LinearLayout overrideView;

  @NonNull
  public final RelativeLayout proteinLayout;

  @NonNull
  public final Slider proteinSeekBar;

  @NonNull
  public final ImageView reset;

  @NonNull
  public final MaterialButton saveAndStart;

  /**
   * Sits below the root LinearLayout, so it is found as a descendant rather than being the root
   * itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Slider seekBar;

  /**
   * A plain TextView; bind ties no value to it or to seekBar, so any range text is set by callers.
   */
  @NonNull
  public final TextView sliderMaxText;

  @NonNull
  public final TextView sliderMinText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCalculation;

  @NonNull
  public final TextView weekDay;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor just stores the references without checking them.
   */
  private FragmentVerticalChartsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backArrowTopCarbs, @NonNull LinearLayout barLayout,
      @NonNull MaterialButton btnAutoReduceCalories, @NonNull RelativeLayout caloriesLayout,
      @NonNull RelativeLayout carbsLayout, @NonNull Slider carbsSeekBar,
      @NonNull BarChart chartConsumptionGraph, @NonNull AppPieChart chartView,
      @NonNull ImageView editButton, @NonNull ImageView editCalories,
      @NonNull RelativeLayout fatLayout, @NonNull Slider fatSeekBar,
      @NonNull LinearLayout groupReduceCalories, @NonNull LinearLayout homeLayout,
      @NonNull ImageView imgLockFri, @NonNull ImageView imgLockMon, @NonNull ImageView imgLockRue,
      @NonNull ImageView imgLockSat, @NonNull ImageView imgLockSun, @NonNull ImageView imgLockThu,
      @NonNull ImageView imgLockWen, @NonNull ImageButton infoButton,
      @NonNull LinearLayout linearCheckIn, @NonNull RelativeLayout lockFri,
      @NonNull RelativeLayout lockMon, @NonNull RelativeLayout lockSat,
      @NonNull RelativeLayout lockSun, @NonNull RelativeLayout lockThu,
      @NonNull RelativeLayout lockTue, @NonNull RelativeLayout lockWed,
      @NonNull TextView overrideCaloriesText, @NonNull TextView overrideCarbsText,
      @NonNull TextView overrideFatText, @NonNull TextView overrideProteinText,
      @NonNull LinearLayout overrideView, @NonNull RelativeLayout proteinLayout,
      @NonNull Slider proteinSeekBar, @NonNull ImageView reset,
      @NonNull MaterialButton saveAndStart, @NonNull ScrollView scrollView, @NonNull Slider seekBar,
      @NonNull TextView sliderMaxText, @NonNull TextView sliderMinText,
      @NonNull TextView titleText, @NonNull TextView tvCalculation, @NonNull TextView weekDay) {
    this.rootView = rootView;
    this.backArrowTopCarbs = backArrowTopCarbs;
    this.barLayout = barLayout;
    this.btnAutoReduceCalories = btnAutoReduceCalories;
    this.caloriesLayout = caloriesLayout;
    this.carbsLayout = carbsLayout;
    this.carbsSeekBar = carbsSeekBar;
    this.chartConsumptionGraph = chartConsumptionGraph;
    this.chartView = chartView;
    this.editButton = editButton;
    this.editCalories = editCalories;
    this.fatLayout = fatLayout;
    this.fatSeekBar = fatSeekBar;
    this.groupReduceCalories = groupReduceCalories;
    this.homeLayout = homeLayout;
    this.imgLockFri = imgLockFri;
    this.imgLockMon = imgLockMon;
    this.imgLockRue = imgLockRue;
    this.imgLockSat = imgLockSat;
    this.imgLockSun = imgLockSun;
    this.imgLockThu = imgLockThu;
    this.imgLockWen = imgLockWen;
    this.infoButton = infoButton;
    this.linearCheckIn = linearCheckIn;
    this.lockFri = lockFri;
    this.lockMon = lockMon;
    this.lockSat = lockSat;
    this.lockSun = lockSun;
    this.lockThu = lockThu;
    this.lockTue = lockTue;
    this.lockWed = lockWed;
    this.overrideCaloriesText = overrideCaloriesText;
    this.overrideCarbsText = overrideCarbsText;
    this.overrideFatText = overrideFatText;
    this.overrideProteinText = overrideProteinText;
    this.overrideView = overrideView;
    this.proteinLayout = proteinLayout;
    this.proteinSeekBar = proteinSeekBar;
    this.reset = reset;
    this.saveAndStart = saveAndStart;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.sliderMaxText = sliderMaxText;
    this.sliderMinText = sliderMinText;
    this.titleText = titleText;
    this.tvCalculation = tvCalculation;
    this.weekDay = weekDay;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until a caller
   * adds it to one.
   */
  @NonNull
  public static FragmentVerticalChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerticalChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // happens in the next step. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vertical_charts, parent, false);
    // Attaching happens before bind, so if a child id is missing the exception is thrown after the
    // root is already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the listed ids, but the root must be a LinearLayout or
   * the final cast fails. The order of the checks below decides which id is reported when several
   * are absent.
   */
  @NonNull
  public static FragmentVerticalChartsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A break skips the return and lands on the throw with id still set. The block ends in a
    // return, so control never falls through to the throw on success.
    missingId: {
      // id is assigned before each lookup, so on failure it already names the view that was just
      // searched for.
      id = R.id.backArrowTopCarbs;
      // Searches the root's descendants, not the root itself. The result is cast to the declared
      // type at this assignment, so a view of the wrong class at this id throws ClassCastException
      // here instead of taking the missing-id path.
      ImageButton backArrowTopCarbs = ViewBindings.findChildViewById(rootView, id);
      if (backArrowTopCarbs == null) {
        break missingId;
      }

      id = R.id.bar_layout;
      LinearLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.btn_auto_reduce_calories;
      MaterialButton btnAutoReduceCalories = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoReduceCalories == null) {
        break missingId;
      }

      id = R.id.calories_layout;
      RelativeLayout caloriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (caloriesLayout == null) {
        break missingId;
      }

      id = R.id.carbs_layout;
      RelativeLayout carbsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carbsLayout == null) {
        break missingId;
      }

      id = R.id.carbs_seek_bar;
      Slider carbsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (carbsSeekBar == null) {
        break missingId;
      }

      id = R.id.chartConsumptionGraph;
      BarChart chartConsumptionGraph = ViewBindings.findChildViewById(rootView, id);
      if (chartConsumptionGraph == null) {
        break missingId;
      }

      // Needs only to match the declared AppPieChart type. A plain view or another chart class at
      // this id fails the cast rather than returning null.
      id = R.id.chartView;
      AppPieChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_calories;
      ImageView editCalories = ViewBindings.findChildViewById(rootView, id);
      if (editCalories == null) {
        break missingId;
      }

      id = R.id.fat_layout;
      RelativeLayout fatLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatLayout == null) {
        break missingId;
      }

      id = R.id.fat_seek_bar;
      Slider fatSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fatSeekBar == null) {
        break missingId;
      }

      id = R.id.group_reduce_calories;
      LinearLayout groupReduceCalories = ViewBindings.findChildViewById(rootView, id);
      if (groupReduceCalories == null) {
        break missingId;
      }

      id = R.id.home_layout;
      LinearLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      // Seven lock image views are looked up in turn, and the first absent one ends the search
      // with its id.
      id = R.id.img_lock_Fri;
      ImageView imgLockFri = ViewBindings.findChildViewById(rootView, id);
      if (imgLockFri == null) {
        break missingId;
      }

      id = R.id.img_lock_Mon;
      ImageView imgLockMon = ViewBindings.findChildViewById(rootView, id);
      if (imgLockMon == null) {
        break missingId;
      }

      id = R.id.img_lock_Rue;
      ImageView imgLockRue = ViewBindings.findChildViewById(rootView, id);
      if (imgLockRue == null) {
        break missingId;
      }

      id = R.id.img_lock_Sat;
      ImageView imgLockSat = ViewBindings.findChildViewById(rootView, id);
      if (imgLockSat == null) {
        break missingId;
      }

      id = R.id.img_lock_Sun;
      ImageView imgLockSun = ViewBindings.findChildViewById(rootView, id);
      if (imgLockSun == null) {
        break missingId;
      }

      id = R.id.img_lock_Thu;
      ImageView imgLockThu = ViewBindings.findChildViewById(rootView, id);
      if (imgLockThu == null) {
        break missingId;
      }

      id = R.id.img_lock_Wen;
      ImageView imgLockWen = ViewBindings.findChildViewById(rootView, id);
      if (imgLockWen == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.linear_checkIn;
      LinearLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckIn == null) {
        break missingId;
      }

      // The seven lock containers are checked the same way, one id each. A layout that drops any
      // weekday container stops binding at that entry.
      id = R.id.lock_Fri;
      RelativeLayout lockFri = ViewBindings.findChildViewById(rootView, id);
      if (lockFri == null) {
        break missingId;
      }

      id = R.id.lock_Mon;
      RelativeLayout lockMon = ViewBindings.findChildViewById(rootView, id);
      if (lockMon == null) {
        break missingId;
      }

      id = R.id.lock_Sat;
      RelativeLayout lockSat = ViewBindings.findChildViewById(rootView, id);
      if (lockSat == null) {
        break missingId;
      }

      id = R.id.lock_Sun;
      RelativeLayout lockSun = ViewBindings.findChildViewById(rootView, id);
      if (lockSun == null) {
        break missingId;
      }

      id = R.id.lock_Thu;
      RelativeLayout lockThu = ViewBindings.findChildViewById(rootView, id);
      if (lockThu == null) {
        break missingId;
      }

      id = R.id.lock_Tue;
      RelativeLayout lockTue = ViewBindings.findChildViewById(rootView, id);
      if (lockTue == null) {
        break missingId;
      }

      id = R.id.lock_Wed;
      RelativeLayout lockWed = ViewBindings.findChildViewById(rootView, id);
      if (lockWed == null) {
        break missingId;
      }

      // The four override text views are required however a caller later sets their visibility,
      // because findViewById also finds views marked GONE or INVISIBLE.
      id = R.id.override_calories_text;
      TextView overrideCaloriesText = ViewBindings.findChildViewById(rootView, id);
      if (overrideCaloriesText == null) {
        break missingId;
      }

      id = R.id.override_carbs_text;
      TextView overrideCarbsText = ViewBindings.findChildViewById(rootView, id);
      if (overrideCarbsText == null) {
        break missingId;
      }

      id = R.id.override_fat_text;
      TextView overrideFatText = ViewBindings.findChildViewById(rootView, id);
      if (overrideFatText == null) {
        break missingId;
      }

      id = R.id.override_protein_text;
      TextView overrideProteinText = ViewBindings.findChildViewById(rootView, id);
      if (overrideProteinText == null) {
        break missingId;
      }

      id = R.id.override_view;
      LinearLayout overrideView = ViewBindings.findChildViewById(rootView, id);
      if (overrideView == null) {
        break missingId;
      }

      id = R.id.protein_layout;
      RelativeLayout proteinLayout = ViewBindings.findChildViewById(rootView, id);
      if (proteinLayout == null) {
        break missingId;
      }

      id = R.id.protein_seek_bar;
      Slider proteinSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (proteinSeekBar == null) {
        break missingId;
      }

      id = R.id.reset;
      ImageView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.save_and_start;
      MaterialButton saveAndStart = ViewBindings.findChildViewById(rootView, id);
      if (saveAndStart == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.slider_max_text;
      TextView sliderMaxText = ViewBindings.findChildViewById(rootView, id);
      if (sliderMaxText == null) {
        break missingId;
      }

      id = R.id.slider_min_text;
      TextView sliderMinText = ViewBindings.findChildViewById(rootView, id);
      if (sliderMinText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_calculation;
      TextView tvCalculation = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculation == null) {
        break missingId;
      }

      // This is the last required lookup, so reaching the return below means all 46 children were
      // found.
      id = R.id.week_day;
      TextView weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds. So a root of the wrong type
      // throws ClassCastException rather than the missing-id message.
      return new FragmentVerticalChartsBinding((LinearLayout) rootView, backArrowTopCarbs, barLayout,
          btnAutoReduceCalories, caloriesLayout, carbsLayout, carbsSeekBar, chartConsumptionGraph,
          chartView, editButton, editCalories, fatLayout, fatSeekBar, groupReduceCalories,
          homeLayout, imgLockFri, imgLockMon, imgLockRue, imgLockSat, imgLockSun, imgLockThu,
          imgLockWen, infoButton, linearCheckIn, lockFri, lockMon, lockSat, lockSun, lockThu,
          lockTue, lockWed, overrideCaloriesText, overrideCarbsText, overrideFatText,
          overrideProteinText, overrideView, proteinLayout, proteinSeekBar, reset, saveAndStart,
          scrollView, seekBar, sliderMaxText, sliderMinText, titleText, tvCalculation, weekDay);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child ends binding with this exception. No partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
