/*
 * Binds the single-control row from R.layout.item_log_workout_mark_as_complete and exposes its
 * TextView btnToggleMarkAsComplete alongside the LinearLayout root. inflate builds the tree and
 * hands it to bind, which resolves the one child and throws if it is absent.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemLogWorkoutMarkAsCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnToggleMarkAsComplete;

  private ItemLogWorkoutMarkAsCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnToggleMarkAsComplete) {
    this.rootView = rootView;
    this.btnToggleMarkAsComplete = btnToggleMarkAsComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogWorkoutMarkAsCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogWorkoutMarkAsCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_log_workout_mark_as_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogWorkoutMarkAsCompleteBinding bind(@NonNull View rootView) {
    // With only one required view, the id is used inline instead of the labeled-block exit. The
    // failure branch resolves that same id to its resource name for the exception message.
    TextView btnToggleMarkAsComplete = ViewBindings.findChildViewById(rootView, R.id.btn_toggle_mark_as_complete);
    if (btnToggleMarkAsComplete == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_toggle_mark_as_complete);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the toggle is found, so a non-LinearLayout root throws
    // ClassCastException rather than the missing-view exception.
    return new ItemLogWorkoutMarkAsCompleteBinding((LinearLayout) rootView,
        btnToggleMarkAsComplete);
  }
}
