/*
 * Binds the views of the timed-exercise set row layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which finds eight child views by
 * ID and passes them with the root to the private constructor. If any lookup fails, bind throws
 * instead of returning a partial binding.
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

public final class ItemTimedExerciseSetBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the view it is given to LinearLayout, so the layout's top
   * view must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView inProgress;

  @NonNull
  public final ImageView inProgressIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final TextView timer;

  @NonNull
  public final LinearLayout timerCompleteWrapper;

  @NonNull
  public final LinearLayout timerWrapper;

  /**
   * Private so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private ItemTimedExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteButton, @NonNull TextView inProgress,
      @NonNull ImageView inProgressIcon, @NonNull ImageView playIcon, @NonNull TextView setsText,
      @NonNull TextView timer, @NonNull LinearLayout timerCompleteWrapper,
      @NonNull LinearLayout timerWrapper) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.inProgress = inProgress;
    this.inProgressIcon = inProgressIcon;
    this.playIcon = playIcon;
    this.setsText = setsText;
    this.timer = timer;
    this.timerCompleteWrapper = timerCompleteWrapper;
    this.timerWrapper = timerWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimedExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimedExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false because, with true, inflate would return the parent
    // instead of the new row and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_timed_exercise_set, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimedExerciseSetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step stores its ID before the lookup, so a break leaves id naming the view that was not
    // found; if only timer is absent, the first five lookups succeed and id holds R.id.timer.
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.in_progress;
      TextView inProgress = ViewBindings.findChildViewById(rootView, id);
      if (inProgress == null) {
        break missingId;
      }

      id = R.id.in_progress_icon;
      ImageView inProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (inProgressIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timerCompleteWrapper;
      LinearLayout timerCompleteWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerCompleteWrapper == null) {
        break missingId;
      }

      id = R.id.timerWrapper;
      LinearLayout timerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerWrapper == null) {
        break missingId;
      }

      return new ItemTimedExerciseSetBinding((LinearLayout) rootView, deleteButton, inProgress,
          inProgressIcon, playIcon, setsText, timer, timerCompleteWrapper, timerWrapper);
    }
    // getResourceName turns the numeric ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
