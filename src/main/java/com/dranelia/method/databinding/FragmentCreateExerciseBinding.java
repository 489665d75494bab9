/*
 * Turns the fragment_create_exercise layout into an object with one typed field per required view.
 * Either inflate method builds the view tree and passes its root to bind. bind looks up seven
 * child views by ID and either returns a binding that holds all of them or throws, naming the
 * first ID it could not find. The binding only holds references: each field is set once in the
 * private constructor and never changes.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelia.method.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentCreateExerciseBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a layout with any
   * other top element fails with a ClassCastException once every lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed only as View, so callers need a cast to use anything more specific.
   */
  @NonNull
  public final View btnAddExercise;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppBarLayout createExerciseAppbar;

  @NonNull
  public final FrameLayout layoutSubmitButton;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes in references it has already checked
   * for null.
   */
  private FragmentCreateExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnAddExercise, @NonNull ImageButton btnBack,
      @NonNull AppBarLayout createExerciseAppbar, @NonNull FrameLayout layoutSubmitButton,
      @NonNull Button primaryButton, @NonNull TextView tvHeaderTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnAddExercise = btnAddExercise;
    this.btnBack = btnBack;
    this.createExerciseAppbar = createExerciseAppbar;
    this.layoutSubmitButton = layoutSubmitButton;
    this.primaryButton = primaryButton;
    this.tvHeaderTitle = tvHeaderTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attaching is done by hand below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateExerciseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view that was
    // missing. Lookups run in this fixed order, and the first absent view skips all the later
    // ones.
    missingId: {
      id = R.id.btn_add_exercise;
      View btnAddExercise = ViewBindings.findChildViewById(rootView, id);
      if (btnAddExercise == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.create_exercise_appbar;
      AppBarLayout createExerciseAppbar = ViewBindings.findChildViewById(rootView, id);
      if (createExerciseAppbar == null) {
        break missingId;
      }

      id = R.id.layout_submit_button;
      FrameLayout layoutSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmitButton == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentCreateExerciseBinding((ConstraintLayout) rootView, btnAddExercise, btnBack,
          createExerciseAppbar, layoutSubmitButton, primaryButton, tvHeaderTitle, viewPager);
    }
    // getResourceName turns the int ID into its readable resource name, one ending in id/btn_back
    // for the back button, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
