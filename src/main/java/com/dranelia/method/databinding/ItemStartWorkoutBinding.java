/*
 * Wraps the item_start_workout layout, a ConstraintLayout root with ten required child views:
 * dividers, text fields, a video image and a LinearLayout table. Callers obtain an instance
 * through inflate, which inflates the layout and passes its root to bind, or they call bind on a
 * view already inflated from this layout. bind resolves each child by id in a fixed order. It
 * throws a NullPointerException naming the first absent id, so every public field is non-null on a
 * returned instance.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemStartWorkoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout bottomLineView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final TextView notesWorkout;

  @NonNull
  public final TextView restText;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final LinearLayout tableLayout;

  @NonNull
  public final FrameLayout topLineView;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded.
   */
  private ItemStartWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull FrameLayout bottomLineView,
      @NonNull TextView codeTextView, @NonNull TextView exerciseTitle, @NonNull ImageView imgVideo,
      @NonNull TextView notesWorkout, @NonNull TextView restText, @NonNull TextView setsText,
      @NonNull LinearLayout tableLayout, @NonNull FrameLayout topLineView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLineView = bottomLineView;
    this.codeTextView = codeTextView;
    this.exerciseTitle = exerciseTitle;
    this.imgVideo = imgVideo;
    this.notesWorkout = notesWorkout;
    this.restText = restText;
    this.setsText = setsText;
    this.tableLayout = tableLayout;
    this.topLineView = topLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStartWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStartWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root and parent only supplies layout
    // params; attaching happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_start_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStartWorkoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides the reported id: if bottom_divider and top_line_view are
      // both absent, the message names bottom_divider, and top_line_view is reported only once
      // bottom_divider is present.
      id = R.id.bottom_divider;
      // findChildViewById searches the children of rootView, and a null result means no view with
      // this id was found under it.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_line_view;
      FrameLayout bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.code_text_view;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.exercise_title;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.notes_workout;
      TextView notesWorkout = ViewBindings.findChildViewById(rootView, id);
      if (notesWorkout == null) {
        break missingId;
      }

      id = R.id.rest_text;
      TextView restText = ViewBindings.findChildViewById(rootView, id);
      if (restText == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      id = R.id.table_layout;
      // The generic lookup casts on assignment, so a table_layout view that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.top_line_view;
      FrameLayout topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemStartWorkoutBinding((ConstraintLayout) rootView, bottomDivider, bottomLineView,
          codeTextView, exerciseTitle, imgVideo, notesWorkout, restText, setsText, tableLayout,
          topLineView);
    }
    // id still holds the failed lookup; getResourceName gives its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
