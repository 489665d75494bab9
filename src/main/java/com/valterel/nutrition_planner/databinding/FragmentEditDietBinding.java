/*
 * Wraps the inflated edit-diet layout and holds each of its 25 required child views in a typed,
 * final, public field, so callers reach them without lookups of their own. Both inflate overloads
 * inflate the layout unattached, add it to the parent only when asked, and pass the root to bind.
 * bind looks up every child id in a fixed order and builds the binding only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first absent id. getRoot returns
 * the top view, which bind casts to LinearLayout, so the layout root must be of that type.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.valterel.nutrition_planner.utils.WeekdaySelector;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class FragmentEditDietBinding implements ViewBinding {
  /**
   * Top view of the layout that getRoot returns and that all other fields sit under; set once by
   * bind through the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advancedView;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final TextView balanceView;

  @NonNull
  public final TextView beginnerView;

  @NonNull
  public final EditText bodyFatEditText;

  @NonNull
  public final LinearLayout bodyFatLinear;

  @NonNull
  public final ImageButton checkInInfoButton;

  /**
   * Custom view type from the app's utils package, so its id in the layout must resolve to that
   * class.
   */
  @NonNull
  public final WeekdaySelector checkInsInWeekSelector;

  @NonNull
  public final ImageButton dietTypeInfoButton;

  @NonNull
  public final ImageButton faqsButton;

  @NonNull
  public final AppCompatSpinner goalSpinner;

  @NonNull
  public final TextView highView;

  /**
   * Despite its name, this container is a RelativeLayout, and the layout must declare it as one
   * for the lookup in bind to succeed.
   */
  @NonNull
  public final RelativeLayout linearCheckIn;

  @NonNull
  public final TextView lowView;

  @NonNull
  public final ImageButton mealsInfoButton;

  /**
   * Despite its name, this is a Material Slider rather than a SeekBar, so it reports float values
   * through the Slider API.
   */
  @NonNull
  public final Slider mealsSeekBar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView proteinPrefTextview;

  @NonNull
  public final AppCompatSpinner proteinPreferenceSpinner;

  @NonNull
  public final LinearLayout subGoalLinear;

  @NonNull
  public final AppCompatSpinner subGoalSpinner;

  @NonNull
  public final TextView subGoalTextview;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton viewTapeInfoButton;

  /**
   * Private, so the binding can only come from bind, which calls this only after every lookup
   * returned non-null; each field therefore holds a real view.
   */
  private FragmentEditDietBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advancedView, @NonNull ImageButton backArrow,
      @NonNull TextView balanceView, @NonNull TextView beginnerView,
      @NonNull EditText bodyFatEditText, @NonNull LinearLayout bodyFatLinear,
      @NonNull ImageButton checkInInfoButton, @NonNull WeekdaySelector checkInsInWeekSelector,
      @NonNull ImageButton dietTypeInfoButton, @NonNull ImageButton faqsButton,
      @NonNull AppCompatSpinner goalSpinner, @NonNull TextView highView,
      @NonNull RelativeLayout linearCheckIn, @NonNull TextView lowView,
      @NonNull ImageButton mealsInfoButton, @NonNull Slider mealsSeekBar,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressView,
      @NonNull TextView proteinPrefTextview, @NonNull AppCompatSpinner proteinPreferenceSpinner,
      @NonNull LinearLayout subGoalLinear, @NonNull AppCompatSpinner subGoalSpinner,
      @NonNull TextView subGoalTextview, @NonNull TextView titleText,
      @NonNull ImageButton viewTapeInfoButton) {
    this.rootView = rootView;
    this.advancedView = advancedView;
    this.backArrow = backArrow;
    this.balanceView = balanceView;
    this.beginnerView = beginnerView;
    this.bodyFatEditText = bodyFatEditText;
    this.bodyFatLinear = bodyFatLinear;
    this.checkInInfoButton = checkInInfoButton;
    this.checkInsInWeekSelector = checkInsInWeekSelector;
    this.dietTypeInfoButton = dietTypeInfoButton;
    this.faqsButton = faqsButton;
    this.goalSpinner = goalSpinner;
    this.highView = highView;
    this.linearCheckIn = linearCheckIn;
    this.lowView = lowView;
    this.mealsInfoButton = mealsInfoButton;
    this.mealsSeekBar = mealsSeekBar;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.proteinPrefTextview = proteinPrefTextview;
    this.proteinPreferenceSpinner = proteinPreferenceSpinner;
    this.subGoalLinear = subGoalLinear;
    this.subGoalSpinner = subGoalSpinner;
    this.subGoalTextview = subGoalTextview;
    this.titleText = titleText;
    this.viewTapeInfoButton = viewTapeInfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDietBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDietBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, which is what bind must receive; passing parent still gives the root its layout
    // params.
    View root = inflater.inflate(R.layout.fragment_edit_diet, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDietBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept in "id".
    int id;
    missingId: {
      // The id is stored before each lookup so that, after any break, it still names the view that
      // was not found.
      id = R.id.advanced_view;
      // The lookup returns null when no view below rootView has this id. A view of another type
      // throws ClassCastException at this assignment instead of reaching the null check.
      TextView advancedView = ViewBindings.findChildViewById(rootView, id);
      // Only the first absent view is reported. If both advanced_view and back_arrow are absent,
      // id stays at R.id.advanced_view and the later lookups never run.
      if (advancedView == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.balance_view;
      TextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.beginner_view;
      TextView beginnerView = ViewBindings.findChildViewById(rootView, id);
      if (beginnerView == null) {
        break missingId;
      }

      id = R.id.body_fat_edit_text;
      EditText bodyFatEditText = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatEditText == null) {
        break missingId;
      }

      id = R.id.body_fat_linear;
      LinearLayout bodyFatLinear = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatLinear == null) {
        break missingId;
      }

      id = R.id.check_in_info_button;
      ImageButton checkInInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInInfoButton == null) {
        break missingId;
      }

      id = R.id.check_ins_in_week_selector;
      WeekdaySelector checkInsInWeekSelector = ViewBindings.findChildViewById(rootView, id);
      if (checkInsInWeekSelector == null) {
        break missingId;
      }

      id = R.id.diet_type_info_button;
      ImageButton dietTypeInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (dietTypeInfoButton == null) {
        break missingId;
      }

      id = R.id.faqs_button;
      ImageButton faqsButton = ViewBindings.findChildViewById(rootView, id);
      if (faqsButton == null) {
        break missingId;
      }

      id = R.id.goal_spinner;
      AppCompatSpinner goalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (goalSpinner == null) {
        break missingId;
      }

      id = R.id.high_view;
      TextView highView = ViewBindings.findChildViewById(rootView, id);
      if (highView == null) {
        break missingId;
      }

      id = R.id.linear_checkIn;
      RelativeLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckIn == null) {
        break missingId;
      }

      id = R.id.low_view;
      TextView lowView = ViewBindings.findChildViewById(rootView, id);
      if (lowView == null) {
        break missingId;
      }

      id = R.id.meals_info_button;
      ImageButton mealsInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (mealsInfoButton == null) {
        break missingId;
      }

      id = R.id.meals_seek_bar;
      Slider mealsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mealsSeekBar == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.protein_pref_textview;
      TextView proteinPrefTextview = ViewBindings.findChildViewById(rootView, id);
      if (proteinPrefTextview == null) {
        break missingId;
      }

      id = R.id.protein_preference_spinner;
      AppCompatSpinner proteinPreferenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (proteinPreferenceSpinner == null) {
        break missingId;
      }

      id = R.id.sub_goal_linear;
      LinearLayout subGoalLinear = ViewBindings.findChildViewById(rootView, id);
      if (subGoalLinear == null) {
        break missingId;
      }

      id = R.id.sub_goal_spinner;
      AppCompatSpinner subGoalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subGoalSpinner == null) {
        break missingId;
      }

      id = R.id.sub_goal_textview;
      TextView subGoalTextview = ViewBindings.findChildViewById(rootView, id);
      if (subGoalTextview == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_tape_info_button;
      ImageButton viewTapeInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (viewTapeInfoButton == null) {
        break missingId;
      }

      // This line is reached only when all 25 lookups succeeded. The cast throws
      // ClassCastException if the given root is not a LinearLayout.
      return new FragmentEditDietBinding((LinearLayout) rootView, advancedView, backArrow,
          balanceView, beginnerView, bodyFatEditText, bodyFatLinear, checkInInfoButton,
          checkInsInWeekSelector, dietTypeInfoButton, faqsButton, goalSpinner, highView,
          linearCheckIn, lowView, mealsInfoButton, mealsSeekBar, nextButton, progressView,
          proteinPrefTextview, proteinPreferenceSpinner, subGoalLinear, subGoalSpinner,
          subGoalTextview, titleText, viewTapeInfoButton);
    }
    // Runs only after a break. For example, if body_fat_linear is absent, id holds
    // R.id.body_fat_linear and this yields a name of the form package:id/body_fat_linear.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that handle a broken layout must catch NullPointerException, not a layout-specific
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
