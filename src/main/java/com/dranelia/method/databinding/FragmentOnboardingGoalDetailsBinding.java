/*
 * Binds the fragment_onboarding_goal_details layout: a RelativeLayout root with a header and five
 * option text views. inflate builds the tree and delegates to bind. bind checks beginner, header,
 * last_fat, less_3_year, lot_fat and more_3_year in that order and constructs the holder only if
 * none is missing. The class keeps no state other than these final references.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentOnboardingGoalDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView beginner;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView lastFat;

  @NonNull
  public final TextView less3Year;

  @NonNull
  public final TextView lotFat;

  @NonNull
  public final TextView more3Year;

  /**
   * Private, so bind is the only way to get an instance, and every field it sets has passed a null
   * check.
   */
  private FragmentOnboardingGoalDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView beginner, @NonNull TextView header, @NonNull TextView lastFat,
      @NonNull TextView less3Year, @NonNull TextView lotFat, @NonNull TextView more3Year) {
    this.rootView = rootView;
    this.beginner = beginner;
    this.header = header;
    this.lastFat = lastFat;
    this.less3Year = less3Year;
    this.lotFat = lotFat;
    this.more3Year = more3Year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingGoalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back on its own, without layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingGoalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is used only for layout parameters; attaching waits for the explicit
    // addView below. A true attach flag requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_goal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingGoalDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Each step records the id before searching, so a break always leaves the id of the failed
    // view in id.
    missingId: {
      id = R.id.beginner;
      TextView beginner = ViewBindings.findChildViewById(rootView, id);
      if (beginner == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.last_fat;
      TextView lastFat = ViewBindings.findChildViewById(rootView, id);
      if (lastFat == null) {
        break missingId;
      }

      id = R.id.less_3_year;
      // Example: if last_fat is present but less_3_year is not, the break happens here. id then
      // equals R.id.less_3_year, and lot_fat and more_3_year are never searched.
      TextView less3Year = ViewBindings.findChildViewById(rootView, id);
      if (less3Year == null) {
        break missingId;
      }

      id = R.id.lot_fat;
      TextView lotFat = ViewBindings.findChildViewById(rootView, id);
      if (lotFat == null) {
        break missingId;
      }

      id = R.id.more_3_year;
      TextView more3Year = ViewBindings.findChildViewById(rootView, id);
      if (more3Year == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the inflated layout is not a
      // RelativeLayout.
      return new FragmentOnboardingGoalDetailsBinding((RelativeLayout) rootView, beginner, header,
          lastFat, less3Year, lotFat, more3Year);
    }
    // getResourceName maps the numeric id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
