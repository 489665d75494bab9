/*
 * Binds the two note text views of layout_merged_completed_workout_user_note after they are
 * inflated straight into a container supplied by the caller. There is no detached form: that
 * container becomes the root, and getRoot returns it as a plain View.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class LayoutMergedCompletedWorkoutUserNoteBinding implements ViewBinding {
  /**
   * Holds whatever view bind received (the caller's parent when created through inflate), with no
   * cast to a layout type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView completedWorkoutUserNote;

  @NonNull
  public final TextView completedWorkoutUserNoteDate;

  private LayoutMergedCompletedWorkoutUserNoteBinding(@NonNull View rootView,
      @NonNull TextView completedWorkoutUserNote, @NonNull TextView completedWorkoutUserNoteDate) {
    this.rootView = rootView;
    this.completedWorkoutUserNote = completedWorkoutUserNote;
    this.completedWorkoutUserNoteDate = completedWorkoutUserNoteDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMergedCompletedWorkoutUserNoteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with the message "parent" before any
    // inflation, since the content can only be placed into a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so bind searches parent
    // for the note views.
    inflater.inflate(R.layout.layout_merged_completed_workout_user_note, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMergedCompletedWorkoutUserNoteBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the missing view; if both are absent, the note itself is reported
    // because it is looked up first.
    missingId: {
      id = R.id.completed_workout_user_note;
      TextView completedWorkoutUserNote = ViewBindings.findChildViewById(rootView, id);
      if (completedWorkoutUserNote == null) {
        break missingId;
      }

      id = R.id.completed_workout_user_note_date;
      TextView completedWorkoutUserNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (completedWorkoutUserNoteDate == null) {
        break missingId;
      }

      return new LayoutMergedCompletedWorkoutUserNoteBinding(rootView, completedWorkoutUserNote,
          completedWorkoutUserNoteDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
