/*
 * Binds the exercise-switch screen's layout: a close button, a title, a progress bar, a list, a
 * suggestion row, a switch control with active and inactive buttons, a Compose dialog host and
 * several text views. Both inflate overloads build the tree from R.layout.fragment_switch_exercise
 * and pass it to bind. bind resolves twelve children by ID in a fixed order and throws on the
 * first missing one. The container field is not a separate child: bind fills it with the root
 * itself, so it and getRoot return the same object.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSwitchExerciseBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the same object is also stored in container.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageButton closeButton;

  /**
   * Same instance as rootView, because bind passes the cast root for both arguments; layout
   * changes made through container apply to the root.
   */
  @NonNull public final ConstraintLayout container;

  @NonNull public final TextView exerciseTitle;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final LinearLayout suggestedLine;

  @NonNull public final FrameLayout switchButton;

  @NonNull public final MaterialButton switchButtonActive;

  @NonNull public final MaterialButton switchButtonInactive;

  @NonNull public final ComposeView switchDialogComposeView;

  @NonNull public final TextView switchTextView;

  @NonNull public final TextView tvNoSwapExercises;

  @NonNull public final TextView viewAllExercises;

  /**
   * Private, so instances come only from bind, which guarantees every child reference is non-null.
   */
  private FragmentSwitchExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ConstraintLayout container,
      @NonNull TextView exerciseTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout suggestedLine,
      @NonNull FrameLayout switchButton, @NonNull MaterialButton switchButtonActive,
      @NonNull MaterialButton switchButtonInactive,
      @NonNull ComposeView switchDialogComposeView, @NonNull TextView switchTextView,
      @NonNull TextView tvNoSwapExercises, @NonNull TextView viewAllExercises) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.exerciseTitle = exerciseTitle;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.suggestedLine = suggestedLine;
    this.switchButton = switchButton;
    this.switchButtonActive = switchButtonActive;
    this.switchButtonInactive = switchButtonInactive;
    this.switchDialogComposeView = switchDialogComposeView;
    this.switchTextView = switchTextView;
    this.tvNoSwapExercises = tvNoSwapExercises;
    this.viewAllExercises = viewAllExercises;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, is what gets bound; the addView below
    // attaches it when requested, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_switch_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchExerciseBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // A break leaves id holding the ID of the lookup that failed. For example, if everything up to
    // switch_button_active is found but switch_button_inactive is not, id equals
    // R.id.switch_button_inactive and the remaining four lookups never run.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // container needs no ID check because it is the root itself; the cast runs after the
      // close_button lookup, so a missing close_button is reported before a wrong root type could
      // throw ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.exercise_title;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.suggested_line;
      LinearLayout suggestedLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestedLine == null) {
        break missingId;
      }

      id = R.id.switch_button;
      FrameLayout switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The active and inactive switch buttons are separate required views; bind fails if either
      // one is absent.
      id = R.id.switch_button_active;
      MaterialButton switchButtonActive = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonActive == null) {
        break missingId;
      }

      id = R.id.switch_button_inactive;
      MaterialButton switchButtonInactive = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonInactive == null) {
        break missingId;
      }

      id = R.id.switch_dialog_compose_view;
      ComposeView switchDialogComposeView = ViewBindings.findChildViewById(rootView, id);
      if (switchDialogComposeView == null) {
        break missingId;
      }

      id = R.id.switch_textView;
      TextView switchTextView = ViewBindings.findChildViewById(rootView, id);
      if (switchTextView == null) {
        break missingId;
      }

      id = R.id.tv_no_swap_exercises;
      TextView tvNoSwapExercises = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSwapExercises == null) {
        break missingId;
      }

      id = R.id.view_all_exercises;
      TextView viewAllExercises = ViewBindings.findChildViewById(rootView, id);
      if (viewAllExercises == null) {
        break missingId;
      }

      // Reached only when all twelve looked-up children exist; container fills both the root slot
      // and the container field.
      return new FragmentSwitchExerciseBinding(container, closeButton, container, exerciseTitle,
          progressBar, recyclerView, suggestedLine, switchButton, switchButtonActive,
          switchButtonInactive, switchDialogComposeView, switchTextView, tvNoSwapExercises,
          viewAllExercises);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
