/*
 * Wraps an inflated minimized-workout bar and exposes its root ConstraintLayout, a close
 * ImageView, a resume Button, an info LinearLayout and two TextViews as typed fields. Both inflate
 * methods end in bind, which looks up each child by id in a fixed order and throws on the first
 * one missing. A constructed instance therefore holds all five children as non-null references.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * A view binding for {@code view_minimized_workout.xml}. This class provides direct access to all
 * the views that have an {@code id} in the XML file.
 */
public final class ViewMinimizedWorkoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMinimizedClose;

  @NonNull
  public final Button btnMinimizedResume;

  @NonNull
  public final LinearLayout minimizedWorkoutInfo;

  @NonNull
  public final TextView tvMinimizedTimer;

  @NonNull
  public final TextView tvMinimizedWorkoutName;

  /**
   * Private so that only bind, after all five lookups pass, can create an instance.
   */
  private ViewMinimizedWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnMinimizedClose, @NonNull Button btnMinimizedResume,
      @NonNull LinearLayout minimizedWorkoutInfo, @NonNull TextView tvMinimizedTimer,
      @NonNull TextView tvMinimizedWorkoutName) {
    this.rootView = rootView;
    this.btnMinimizedClose = btnMinimizedClose;
    this.btnMinimizedResume = btnMinimizedResume;
    this.minimizedWorkoutInfo = minimizedWorkoutInfo;
    this.tvMinimizedTimer = tvMinimizedTimer;
    this.tvMinimizedWorkoutName = tvMinimizedWorkoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMinimizedWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMinimizedWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; parent only supplies layout parameters, and the view is added to
    // it afterwards only when attachToParent is true, which throws a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.view_minimized_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMinimizedWorkoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id keeps the id last tried, so a break leaves it on the first missing view. Example: with
    // btnMinimizedResume absent, lookup stops there and the later three ids are never checked.
    missingId: {
      id = R.id.btnMinimizedClose;
      ImageView btnMinimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimizedClose == null) {
        break missingId;
      }

      // The lookup is typed as Button, so the view with this id must be a Button or one of its
      // subclasses.
      id = R.id.btnMinimizedResume;
      Button btnMinimizedResume = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimizedResume == null) {
        break missingId;
      }

      id = R.id.minimizedWorkoutInfo;
      LinearLayout minimizedWorkoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (minimizedWorkoutInfo == null) {
        break missingId;
      }

      id = R.id.tvMinimizedTimer;
      TextView tvMinimizedTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimizedTimer == null) {
        break missingId;
      }

      id = R.id.tvMinimizedWorkoutName;
      TextView tvMinimizedWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimizedWorkoutName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout unchecked; any other root type throws a
      // ClassCastException here.
      return new ViewMinimizedWorkoutBinding((ConstraintLayout) rootView, btnMinimizedClose,
          btnMinimizedResume, minimizedWorkoutInfo, tvMinimizedTimer, tvMinimizedWorkoutName);
    }
    // The exception text ends with the full resource name of the missing id as returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
