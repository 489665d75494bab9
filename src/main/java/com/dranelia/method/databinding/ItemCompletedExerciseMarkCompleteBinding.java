/*
 * Binds R.layout.item_completed_exercise_mark_complete, whose LinearLayout root holds five
 * children: three TextViews, an ImageView and a LinearLayout title area. Inflation hands the new
 * root to bind, which can also wrap a tree inflated elsewhere. bind resolves every child by id and
 * constructs the binding only when all five are found. Any absent child ends binding with an
 * exception naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemCompletedExerciseMarkCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView completedExerciseTitle;

  @NonNull
  public final ImageView completedExerciseWatchVideoButton;

  @NonNull
  public final TextView exerciseNoteTextView;

  @NonNull
  public final TextView markCompleteStateTv;

  @NonNull
  public final LinearLayout titleView;

  private ItemCompletedExerciseMarkCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView completedExerciseTitle,
      @NonNull ImageView completedExerciseWatchVideoButton, @NonNull TextView exerciseNoteTextView,
      @NonNull TextView markCompleteStateTv, @NonNull LinearLayout titleView) {
    this.rootView = rootView;
    this.completedExerciseTitle = completedExerciseTitle;
    this.completedExerciseWatchVideoButton = completedExerciseWatchVideoButton;
    this.exerciseNoteTextView = exerciseNoteTextView;
    this.markCompleteStateTv = markCompleteStateTv;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedExerciseMarkCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedExerciseMarkCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root, while the parent still shapes its
    // layout params. Attaching is a separate step just below.
    View root = inflater.inflate(R.layout.item_completed_exercise_mark_complete, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedExerciseMarkCompleteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break from this block means a lookup returned null. The successful path returns from
    // inside the block and never reaches the throw after it.
    missingId: {
      id = R.id.completed_exercise_title;
      TextView completedExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (completedExerciseTitle == null) {
        break missingId;
      }

      id = R.id.completed_exercise_watch_video_button;
      ImageView completedExerciseWatchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (completedExerciseWatchVideoButton == null) {
        break missingId;
      }

      id = R.id.exercise_note_text_view;
      TextView exerciseNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNoteTextView == null) {
        break missingId;
      }

      id = R.id.mark_complete_state_tv;
      TextView markCompleteStateTv = ViewBindings.findChildViewById(rootView, id);
      if (markCompleteStateTv == null) {
        break missingId;
      }

      id = R.id.title_view;
      // Here title_view is typed as a LinearLayout, while the cardio, strength and timed bindings
      // type the same id as ConstraintLayout. Each binding therefore works only with a layout
      // whose title_view matches its own type, and a mismatch throws ClassCastException.
      LinearLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCompletedExerciseMarkCompleteBinding((LinearLayout) rootView,
          completedExerciseTitle, completedExerciseWatchVideoButton, exerciseNoteTextView,
          markCompleteStateTv, titleView);
    }
    // Lookups stop at the first null. If completed_exercise_title and mark_complete_state_tv are
    // both absent, only completed_exercise_title appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
