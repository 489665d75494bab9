/*
 * Binds the fragment_onboarding_goal layout: a RelativeLayout root with a header and four goal
 * option text views. inflate builds the tree and delegates to bind. bind looks up goal_fat,
 * goal_muscle, goal_started, goal_stronger and header in that order and builds the holder only
 * when all five exist. The fields are public and final, so callers read the views directly and
 * cannot reassign them.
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

public final class FragmentOnboardingGoalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView goalFat;

  @NonNull
  public final TextView goalMuscle;

  @NonNull
  public final TextView goalStarted;

  @NonNull
  public final TextView goalStronger;

  @NonNull
  public final TextView header;

  private FragmentOnboardingGoalBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView goalFat, @NonNull TextView goalMuscle, @NonNull TextView goalStarted,
      @NonNull TextView goalStronger, @NonNull TextView header) {
    this.rootView = rootView;
    this.goalFat = goalFat;
    this.goalMuscle = goalMuscle;
    this.goalStarted = goalStarted;
    this.goalStronger = goalStronger;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller supplies the container and the root has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout parameters that match parent
    // without attaching it. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingGoalBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, skipping the
    // remaining searches and the constructor call.
    missingId: {
      id = R.id.goal_fat;
      TextView goalFat = ViewBindings.findChildViewById(rootView, id);
      if (goalFat == null) {
        break missingId;
      }

      id = R.id.goal_muscle;
      TextView goalMuscle = ViewBindings.findChildViewById(rootView, id);
      if (goalMuscle == null) {
        break missingId;
      }

      id = R.id.goal_started;
      TextView goalStarted = ViewBindings.findChildViewById(rootView, id);
      if (goalStarted == null) {
        break missingId;
      }

      id = R.id.goal_stronger;
      TextView goalStronger = ViewBindings.findChildViewById(rootView, id);
      if (goalStronger == null) {
        break missingId;
      }

      id = R.id.header;
      // header is checked last here, so a layout missing both goal_fat and header reports
      // goal_fat.
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every child is found, and it throws
      // ClassCastException for any other root type.
      return new FragmentOnboardingGoalBinding((RelativeLayout) rootView, goalFat, goalMuscle,
          goalStarted, goalStronger, header);
    }
    // Because id was set just before the failing lookup, the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
