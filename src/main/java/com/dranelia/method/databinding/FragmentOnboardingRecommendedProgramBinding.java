/*
 * Binds the fragment_onboarding_recommended_program layout. Its RelativeLayout root holds a
 * header, a description, a scroll container, a workouts list and two tappable views. inflate
 * builds the tree and passes it to bind. bind resolves the six children in a fixed order, each as
 * its declared widget type, then builds an immutable holder. Callers use these fields to fill the
 * list and attach click handlers.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentOnboardingRecommendedProgramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView header;

  /**
   * RecyclerView with the id rv_all_workouts; it shows nothing until a caller gives it a layout
   * manager and an adapter.
   */
  @NonNull
  public final RecyclerView rvAllWorkouts;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Declared as a plain TextView, so only TextView members are available through this field.
   */
  @NonNull
  public final TextView skipButton;

  @NonNull
  public final MaterialButton viewAllPrograms;

  private FragmentOnboardingRecommendedProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView header,
      @NonNull RecyclerView rvAllWorkouts, @NonNull NestedScrollView scroll,
      @NonNull TextView skipButton, @NonNull MaterialButton viewAllPrograms) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.header = header;
    this.rvAllWorkouts = rvAllWorkouts;
    this.scroll = scroll;
    this.skipButton = skipButton;
    this.viewAllPrograms = viewAllPrograms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingRecommendedProgramBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingRecommendedProgramBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. The false flag defers attaching to
    // the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_recommended_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingRecommendedProgramBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // The lookups run in the order description_text, header, rv_all_workouts, scroll, skip_button,
    // view_all_programs, and the first one that fails is the one reported.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_all_workouts;
      // findChildViewById is generic, so assigning its result to a RecyclerView inserts a cast. A
      // view with this id but of another class throws ClassCastException instead of taking the
      // missing-view path.
      RecyclerView rvAllWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (rvAllWorkouts == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.view_all_programs;
      // The same typed assignment applies here: the view must be a MaterialButton or a subclass of
      // it, or the assignment throws ClassCastException.
      MaterialButton viewAllPrograms = ViewBindings.findChildViewById(rootView, id);
      if (viewAllPrograms == null) {
        break missingId;
      }

      // Reached only when all six views exist with their declared types. The root cast throws
      // ClassCastException for a root that is not a RelativeLayout.
      return new FragmentOnboardingRecommendedProgramBinding((RelativeLayout) rootView,
          descriptionText, header, rvAllWorkouts, scroll, skipButton, viewAllPrograms);
    }
    // Example: if scroll is absent, id holds R.id.scroll at the break, and skip_button and
    // view_all_programs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
