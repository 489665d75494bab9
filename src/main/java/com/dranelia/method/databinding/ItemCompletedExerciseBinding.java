/*
 * Binds the item_completed_exercise layout, rooted at a LinearLayout, to its six required child
 * views, among them a nested RecyclerView and a title ConstraintLayout. Callers get a binding
 * either from inflate, which creates the view and then calls bind, or from bind on a view they
 * already have. bind fails fast with a NullPointerException that names the first child it cannot
 * find.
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

public final class ItemCompletedExerciseBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the supplied view to LinearLayout, so a
   * different root type raises a ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exerciseNoteTextView;

  @NonNull
  public final TextView exerciseTitleTextView;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final ImageView watchVideoButton;

  private ItemCompletedExerciseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exerciseNoteTextView, @NonNull TextView exerciseTitleTextView,
      @NonNull LinearLayout linearLayout3, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout titleView, @NonNull ImageView watchVideoButton) {
    this.rootView = rootView;
    this.exerciseNoteTextView = exerciseNoteTextView;
    this.exerciseTitleTextView = exerciseTitleTextView;
    this.linearLayout3 = linearLayout3;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.watchVideoButton = watchVideoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and nothing attached, so the caller is responsible for
    // placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. If attachToParent is true, the root is added
    // with addView afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_completed_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedExerciseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On the first null lookup the block ends early and id holds that view's id. For instance, if
    // recycler_view is absent, title_view and watch_video_button are never looked up, and the
    // message names recycler_view.
    missingId: {
      id = R.id.exercise_note_text_view;
      TextView exerciseNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNoteTextView == null) {
        break missingId;
      }

      id = R.id.exercise_title_text_view;
      TextView exerciseTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitleTextView == null) {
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
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.watch_video_button;
      ImageView watchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoButton == null) {
        break missingId;
      }

      return new ItemCompletedExerciseBinding((LinearLayout) rootView, exerciseNoteTextView,
          exerciseTitleTextView, linearLayout3, recyclerView, titleView, watchVideoButton);
    }
    // getResourceName yields the full package:type/name form, which makes the message identify the
    // layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
