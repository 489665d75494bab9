/*
 * Binds the item_actionable_goals layout, whose ConstraintLayout root carries a header
 * LinearLayout, a goal RecyclerView, a LinearLayout with id recycler_view, a separator View and a
 * view-history TextView. inflate creates the view tree and passes its root to bind. bind checks
 * the five ids in a fixed order and stores every view it finds in a final field. Callers read the
 * fields directly once construction succeeds; nothing in the class reassigns them later.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemActionableGoalsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionGoalHeader;

  @NonNull
  public final RecyclerView goalRecyclerView;

  /**
   * Typed as LinearLayout because that is what the lookup of R.id.recycler_view is assigned to.
   * The RecyclerView in this layout is goalRecyclerView.
   */
  @NonNull
  public final LinearLayout recyclerView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView viewHistory;

  private ItemActionableGoalsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionGoalHeader, @NonNull RecyclerView goalRecyclerView,
      @NonNull LinearLayout recyclerView, @NonNull View separator, @NonNull TextView viewHistory) {
    this.rootView = rootView;
    this.actionGoalHeader = actionGoalHeader;
    this.goalRecyclerView = goalRecyclerView;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.viewHistory = viewHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionableGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionableGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent adds the view afterwards
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_actionable_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionableGoalsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // Order matters for the error message. For example, if action_goal_header is present but
    // goal_recycler_view and view_history are both missing, the exception names goal_recycler_view
    // and stops there.
    missingId: {
      id = R.id.action_goal_header;
      LinearLayout actionGoalHeader = ViewBindings.findChildViewById(rootView, id);
      if (actionGoalHeader == null) {
        break missingId;
      }

      id = R.id.goal_recycler_view;
      RecyclerView goalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (goalRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LinearLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.view_history;
      TextView viewHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewHistory == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new ItemActionableGoalsBinding((ConstraintLayout) rootView, actionGoalHeader,
          goalRecyclerView, recyclerView, separator, viewHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
