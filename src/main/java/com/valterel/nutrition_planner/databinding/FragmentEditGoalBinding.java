/*
 * Inflates a layout and exposes seven of its child views as typed final fields, including a
 * RecyclerView and a ProgressBar. The inflate overloads create the tree and delegate to bind. bind
 * resolves each ID in turn and builds the binding only if every view is present. If any view is
 * absent, bind throws with that view's resource name.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final RecyclerView editGoalsRecyclerView;

  @NonNull
  public final LinearLayout linearCheckIn;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topTitleText;

  private FragmentEditGoalBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow,
      @NonNull RecyclerView editGoalsRecyclerView, @NonNull LinearLayout linearCheckIn,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressView,
      @NonNull TextView titleText, @NonNull TextView topTitleText) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.editGoalsRecyclerView = editGoalsRecyclerView;
    this.linearCheckIn = linearCheckIn;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.titleText = titleText;
    this.topTitleText = topTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller owns the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout's own root. The parent,
    // if given, only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_edit_goal, parent, false);
    if (attachToParent) {
      // Reached only with a non-null parent, because a null parent with attachToParent true fails
      // right here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGoalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump straight to the error path below with id still set to
    // the ID that failed.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.edit_goals_recycler_view;
      // The declared type of the local fixes the cast applied to the found view, so a view of
      // another type under this ID throws ClassCastException rather than breaking out.
      RecyclerView editGoalsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editGoalsRecyclerView == null) {
        break missingId;
      }

      id = R.id.linear_checkIn;
      LinearLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckIn == null) {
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

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      // Only reached once all seven lookups are non-null, so every field passed here satisfies its
      // NonNull annotation.
      return new FragmentEditGoalBinding((LinearLayout) rootView, backArrow, editGoalsRecyclerView,
          linearCheckIn, nextButton, progressView, titleText, topTitleText);
    }
    // For example, if progress_view is absent, the first four lookups succeed, the fifth breaks,
    // and the exception message carries the progress_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
