/*
 * Binds the item_goal_list layout: a ConstraintLayout root with a goal name TextView, seven check
 * ImageViews named for days, a LinearLayout (linearLayout5) and a separator View. Both inflate
 * overloads end in bind, which checks the ten ids one by one in a fixed order and builds the
 * holder only if every one is found. A missing view stops the search at once and throws a
 * NullPointerException naming that id, so later views are never looked up.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemGoalListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The check fields are not ordered by weekday: lookups run alphabetically by id, from check_fri
   * to check_wed, and that is the order in which a missing one is reported.
   */
  @NonNull
  public final ImageView checkFri;

  @NonNull
  public final ImageView checkMonday;

  @NonNull
  public final ImageView checkSat;

  @NonNull
  public final ImageView checkSun;

  @NonNull
  public final ImageView checkThus;

  @NonNull
  public final ImageView checkTue;

  @NonNull
  public final ImageView checkWed;

  @NonNull
  public final TextView goalNameTextview;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final View separator;

  private ItemGoalListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkFri,
      @NonNull ImageView checkMonday, @NonNull ImageView checkSat, @NonNull ImageView checkSun,
      @NonNull ImageView checkThus, @NonNull ImageView checkTue, @NonNull ImageView checkWed,
      @NonNull TextView goalNameTextview, @NonNull LinearLayout linearLayout5,
      @NonNull View separator) {
    this.rootView = rootView;
    this.checkFri = checkFri;
    this.checkMonday = checkMonday;
    this.checkSat = checkSat;
    this.checkSun = checkSun;
    this.checkThus = checkThus;
    this.checkTue = checkTue;
    this.checkWed = checkWed;
    this.goalNameTextview = goalNameTextview;
    this.linearLayout5 = linearLayout5;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only to get its layout params; attachToParent true
    // attaches via addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_goal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoalListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block keeps all ten lookups in one straight sequence with a single shared error
    // path after it.
    missingId: {
      id = R.id.check_fri;
      ImageView checkFri = ViewBindings.findChildViewById(rootView, id);
      if (checkFri == null) {
        break missingId;
      }

      id = R.id.check_monday;
      ImageView checkMonday = ViewBindings.findChildViewById(rootView, id);
      if (checkMonday == null) {
        break missingId;
      }

      id = R.id.check_sat;
      ImageView checkSat = ViewBindings.findChildViewById(rootView, id);
      if (checkSat == null) {
        break missingId;
      }

      id = R.id.check_sun;
      ImageView checkSun = ViewBindings.findChildViewById(rootView, id);
      if (checkSun == null) {
        break missingId;
      }

      id = R.id.check_thus;
      ImageView checkThus = ViewBindings.findChildViewById(rootView, id);
      if (checkThus == null) {
        break missingId;
      }

      id = R.id.check_tue;
      ImageView checkTue = ViewBindings.findChildViewById(rootView, id);
      if (checkTue == null) {
        break missingId;
      }

      id = R.id.check_wed;
      ImageView checkWed = ViewBindings.findChildViewById(rootView, id);
      if (checkWed == null) {
        break missingId;
      }

      id = R.id.goal_name_textview;
      TextView goalNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (goalNameTextview == null) {
        break missingId;
      }

      // A view under this id that is not a LinearLayout fails the assignment with
      // ClassCastException instead of reaching the missing-view path.
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded, so each field of the result is non-null.
      return new ItemGoalListBinding((ConstraintLayout) rootView, checkFri, checkMonday, checkSat,
          checkSun, checkThus, checkTue, checkWed, goalNameTextview, linearLayout5, separator);
    }
    // For example, if check_sat is absent, the first two lookups succeed, the third breaks, and
    // the message names the check_sat resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
