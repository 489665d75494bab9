/*
 * Binds R.layout.item_completed_exercise_strength: a LinearLayout root with seven children,
 * including a RecyclerView, a ConstraintLayout title area and a set-header TextView. Either
 * inflate overload creates the tree and passes its root to bind, which can also be used on a tree
 * inflated elsewhere. bind fetches each child by id in the order the fields are declared and
 * builds the binding only when all seven exist. Otherwise it throws with the first missing id's
 * resource name.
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

public final class ItemCompletedExerciseStrengthBinding implements ViewBinding {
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
  public final TextView tvStrengthSetHeader;

  @NonNull
  public final ImageView watchVideoButton;

  private ItemCompletedExerciseStrengthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exerciseNoteTextView, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvExerciseTitle, @NonNull TextView tvStrengthSetHeader,
      @NonNull ImageView watchVideoButton) {
    this.rootView = rootView;
    this.exerciseNoteTextView = exerciseNoteTextView;
    this.linearLayout3 = linearLayout3;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tvExerciseTitle = tvExerciseTitle;
    this.tvStrengthSetHeader = tvStrengthSetHeader;
    this.watchVideoButton = watchVideoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedExerciseStrengthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedExerciseStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root instead of the parent. The
    // parent only contributes layout params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_completed_exercise_strength, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedExerciseStrengthBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block to the throw below. The only normal exit is the
    // return once all seven views are in hand.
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
      // title_view must be a ConstraintLayout in this layout. Any other view class under that id
      // throws ClassCastException here.
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_strength_set_header;
      // This is the one child this binding requires beyond those of the cardio and timed bindings.
      // A strength layout lacking tv_strength_set_header fails at this point.
      TextView tvStrengthSetHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthSetHeader == null) {
        break missingId;
      }

      id = R.id.watch_video_button;
      ImageView watchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has succeeded.
      return new ItemCompletedExerciseStrengthBinding((LinearLayout) rootView, exerciseNoteTextView,
          linearLayout3, recyclerView, titleView, tvExerciseTitle, tvStrengthSetHeader,
          watchVideoButton);
    }
    // Only the earliest missing view is named. With tv_exercise_title and tv_strength_set_header
    // both absent, the message cites tv_exercise_title. getResourceName itself throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
