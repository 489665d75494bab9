/*
 * Maps the fragment_create_exercise_step2 layout, which has a ScrollView root, onto eight typed
 * fields. The inflate overloads create the tree and pass its root to bind. bind finds each child
 * by ID in a fixed order, stops at the first one that is absent, and throws with that view's
 * resource name. When nothing is missing it returns a binding whose final fields reference the
 * found views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentCreateExerciseStep2Binding implements ViewBinding {
  /**
   * bind casts the incoming root to ScrollView, so the layout's outermost element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * restPeriod and timerPeriod are LinearLayout containers, each found separately from the
   * EditText fields for its own minutes and seconds.
   */
  @NonNull
  public final LinearLayout restPeriod;

  /**
   * Minutes and seconds are separate EditText views. This binding only exposes them and does no
   * combining or parsing of their text.
   */
  @NonNull
  public final EditText restPeriodMinutes;

  @NonNull
  public final EditText restPeriodSeconds;

  @NonNull
  public final TextView strengthExercise;

  @NonNull
  public final TextView timedExercise;

  @NonNull
  public final LinearLayout timerPeriod;

  @NonNull
  public final EditText timerPeriodMinutes;

  @NonNull
  public final EditText timerPeriodSeconds;

  /**
   * Private constructor; bind is the only caller and supplies references already confirmed
   * non-null.
   */
  private FragmentCreateExerciseStep2Binding(@NonNull ScrollView rootView,
      @NonNull LinearLayout restPeriod, @NonNull EditText restPeriodMinutes,
      @NonNull EditText restPeriodSeconds, @NonNull TextView strengthExercise,
      @NonNull TextView timedExercise, @NonNull LinearLayout timerPeriod,
      @NonNull EditText timerPeriodMinutes, @NonNull EditText timerPeriodSeconds) {
    this.rootView = rootView;
    this.restPeriod = restPeriod;
    this.restPeriodMinutes = restPeriodMinutes;
    this.restPeriodSeconds = restPeriodSeconds;
    this.strengthExercise = strengthExercise;
    this.timedExercise = timedExercise;
    this.timerPeriod = timerPeriod;
    this.timerPeriodMinutes = timerPeriodMinutes;
    this.timerPeriodSeconds = timerPeriodSeconds;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateExerciseStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateExerciseStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params taken from parent while leaving it
    // detached. addView follows only when requested, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_exercise_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateExerciseStep2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id just before each lookup keeps it equal to the last ID tried. After a break it
    // therefore identifies the missing view, for example the ID of strengthExercise when that view
    // alone is absent.
    missingId: {
      id = R.id.restPeriod;
      LinearLayout restPeriod = ViewBindings.findChildViewById(rootView, id);
      if (restPeriod == null) {
        break missingId;
      }

      id = R.id.restPeriodMinutes;
      EditText restPeriodMinutes = ViewBindings.findChildViewById(rootView, id);
      if (restPeriodMinutes == null) {
        break missingId;
      }

      id = R.id.restPeriodSeconds;
      EditText restPeriodSeconds = ViewBindings.findChildViewById(rootView, id);
      if (restPeriodSeconds == null) {
        break missingId;
      }

      id = R.id.strengthExercise;
      TextView strengthExercise = ViewBindings.findChildViewById(rootView, id);
      if (strengthExercise == null) {
        break missingId;
      }

      id = R.id.timedExercise;
      TextView timedExercise = ViewBindings.findChildViewById(rootView, id);
      if (timedExercise == null) {
        break missingId;
      }

      id = R.id.timerPeriod;
      LinearLayout timerPeriod = ViewBindings.findChildViewById(rootView, id);
      if (timerPeriod == null) {
        break missingId;
      }

      id = R.id.timerPeriodMinutes;
      EditText timerPeriodMinutes = ViewBindings.findChildViewById(rootView, id);
      if (timerPeriodMinutes == null) {
        break missingId;
      }

      id = R.id.timerPeriodSeconds;
      EditText timerPeriodSeconds = ViewBindings.findChildViewById(rootView, id);
      if (timerPeriodSeconds == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null; the ScrollView cast can still throw
      // if the root is another type.
      return new FragmentCreateExerciseStep2Binding((ScrollView) rootView, restPeriod,
          restPeriodMinutes, restPeriodSeconds, strengthExercise, timedExercise, timerPeriod,
          timerPeriodMinutes, timerPeriodSeconds);
    }
    // The resource name replaces the bare int ID in the message, so a missing timerPeriodSeconds
    // is reported by a name ending in id/timerPeriodSeconds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
