/*
 * Binds R.layout.item_completed_exercise_cardio, which has a LinearLayout root and six children,
 * among them a RecyclerView and a ConstraintLayout title area. inflate builds the tree and passes
 * its root to bind. bind looks up each child by id in order and builds the binding only if all six
 * are found. A missing child throws an exception carrying the resource name of the first absent
 * id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemCompletedExerciseCardioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exerciseNoteTextView;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvExerciseTitle;

  @NonNull
  public final ImageView watchVideoButton;

  private ItemCompletedExerciseCardioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exerciseNoteTextView, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvExerciseTitle, @NonNull ImageView watchVideoButton) {
    this.rootView = rootView;
    this.exerciseNoteTextView = exerciseNoteTextView;
    this.linearLayout3 = linearLayout3;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tvExerciseTitle = tvExerciseTitle;
    this.watchVideoButton = watchVideoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedExerciseCardioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no parent layout params and attaches it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedExerciseCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root and not the parent. The
    // parent still supplies layout params, and attachment, when requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.item_completed_exercise_cardio, parent, false);
    // This needs a non-null parent; a null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedExerciseCardioBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Every null lookup breaks out of this block. Only a complete set of views reaches the return,
    // and everything after the block is the failure path.
    missingId: {
      id = R.id.exercise_note_text_view;
      TextView exerciseNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNoteTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      // In this layout, title_view must be a ConstraintLayout. A view of another class under that
      // id fails with ClassCastException at this assignment, not with the missing-view exception.
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.watch_video_button;
      ImageView watchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoButton == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. A different root class throws ClassCastException
      // even after all six lookups passed.
      return new ItemCompletedExerciseCardioBinding((LinearLayout) rootView, exerciseNoteTextView,
          linearLayout3, recyclerView, titleView, tvExerciseTitle, watchVideoButton);
    }
    // Only the first missing id in lookup order is reported. If exercise_note_text_view and
    // recycler_view are both absent, the message names exercise_note_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
