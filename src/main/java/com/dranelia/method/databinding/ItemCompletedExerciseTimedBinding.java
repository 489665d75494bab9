/*
 * Binds R.layout.item_completed_exercise_timed, a LinearLayout root with six children: two
 * TextViews, an ImageView, a LinearLayout, a RecyclerView and a ConstraintLayout title area. The
 * inflate overloads create the tree and delegate to bind. bind checks each child by id in order
 * and constructs the binding only when all six are present. When one is missing, it throws an
 * exception naming the first absent id.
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

public final class ItemCompletedExerciseTimedBinding implements ViewBinding {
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

  private ItemCompletedExerciseTimedBinding(@NonNull LinearLayout rootView,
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
  public static ItemCompletedExerciseTimedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedExerciseTimedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the layout root comes back rather than the parent. The parent
    // is used only for layout params, and attaching happens afterwards if requested.
    View root = inflater.inflate(R.layout.item_completed_exercise_timed, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedExerciseTimedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Reaching the end of this block by a break means some lookup came back null. A full set of
    // views exits through the return instead.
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
      // Here title_view must be a ConstraintLayout. Another class under that id fails with
      // ClassCastException at this line.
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

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemCompletedExerciseTimedBinding((LinearLayout) rootView, exerciseNoteTextView,
          linearLayout3, recyclerView, titleView, tvExerciseTitle, watchVideoButton);
    }
    // The message names just the first absent id. If linearLayout3 and watch_video_button are both
    // missing, it reports linearLayout3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
